/*
 * Carries the unread message flag: a string code, a message and an int data value.
 */
package com.training.Bean;

/**
 * Reply of Member/member_info; data 1 means there are unread messages.
 */
public class RedBean {

    private String code;
    private String info;
    /**
     * A primitive int, so when it is never set it reads 0, the same as no unread messages.
     */
    private int data;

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

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
