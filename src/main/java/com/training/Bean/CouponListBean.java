/*
 * Gson target for the user's coupon list reply: a code, an info message and a list of coupon
 * records. Each record keeps voucher_num, money and create_time as strings, exactly as the reply
 * sends them.
 */
package com.training.Bean;

import java.util.List;

/**
 * Reply of Member/member_voucher_log: the user's coupons.
 */
public class CouponListBean {

    private String code;
    private String info;
    /**
     * Null when the reply has no data field; getData returns this list itself.
     */
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One coupon record; Gson leaves a field null when the reply omits it.
     */
    public static class DataBean {

        private String voucher_num;
        private String money;
        private String create_time;

        public String getVoucher_num() {
            return voucher_num;
        }

        public void setVoucher_num(String voucher_num) {
            this.voucher_num = voucher_num;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }
}
