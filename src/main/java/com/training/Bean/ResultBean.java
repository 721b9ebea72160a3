/*
 * Holds the payment result text as one nested response object, of which only out_trade_no is kept.
 */
package com.training.Bean;

/**
 * The Alipay SDK's result text (not a server reply).
 */
public class ResultBean {

    /**
     * Null until set; reading out_trade_no needs this object first.
     */
    private AlipayTradeAppPayResponseBean alipay_trade_app_pay_response;

    public AlipayTradeAppPayResponseBean getAlipay_trade_app_pay_response() {
        return alipay_trade_app_pay_response;
    }

    public void setAlipay_trade_app_pay_response(AlipayTradeAppPayResponseBean alipay_trade_app_pay_response) {
        this.alipay_trade_app_pay_response = alipay_trade_app_pay_response;
    }

    public static class AlipayTradeAppPayResponseBean {

        /**
         * The only value taken from the response; no other response fields are held.
         */
        private String out_trade_no;

        public String getOut_trade_no() {
            return out_trade_no;
        }

        public void setOut_trade_no(String out_trade_no) {
            this.out_trade_no = out_trade_no;
        }
    }
}
