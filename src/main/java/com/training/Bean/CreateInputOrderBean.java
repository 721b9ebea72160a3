/*
 * Carries the recharge order reply: a string code, a message and the new order id. Each value is
 * set and read through plain accessors with no checks.
 */
package com.training.Bean;

/**
 * Reply of Order/create_cz_order (recharge).
 */
public class CreateInputOrderBean {

    private String code;
    private String info;
    private String order_id;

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

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
}
