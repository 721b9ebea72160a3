/*
 * Carries the account's money movement rows: a string code, a message and rows of type, amount,
 * change_type, title, creation time and current_money. Each row is a plain holder. The class adds
 * no totals, sorting or sign handling, so whether an amount counts as spending or income rests on
 * its type fields.
 */
package com.training.Bean;

import java.util.List;

/**
 * Reply of Member/member_expend_detail: spending or income rows.
 */
public class PayListBean {

    private String code;
    private String info;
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

    public static class DataBean {

        private String type;
        /**
         * A String as given; any sign or currency formatting is whatever the reply holds.
         */
        private String amount;
        /**
         * Held beside type, so a row has two separate kind codes; this class defines neither.
         */
        private String change_type;
        private String title;
        private String create_time;
        /**
         * The balance text is carried on the row itself, not computed from the amounts.
         */
        private String current_money;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getChange_type() {
            return change_type;
        }

        public void setChange_type(String change_type) {
            this.change_type = change_type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getCurrent_money() {
            return current_money;
        }

        public void setCurrent_money(String current_money) {
            this.current_money = current_money;
        }
    }
}
