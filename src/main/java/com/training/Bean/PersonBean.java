/*
 * Carries the member detail reply: a string code, a message and one data object whose only field
 * is account.
 */
package com.training.Bean;

/**
 * Reply of Member/member_detail; account is the balance.
 */
public class PersonBean {

    private String code;
    private String info;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * A String, so the balance is shown or compared as text; no number parsing happens here.
         */
        private String account;

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }
    }
}
