package com.training.Bean;

/**
 * Plain reply with a string code; data is a string (the Alipay order string for Pay/pay_order).
 */
public class Result2Bean {

    private String code;
    private String info;
    /**
     * Pass data to the Alipay SDK unchanged; the order string is signed, so any edit makes it
     * fail.
     */
    private String data;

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
