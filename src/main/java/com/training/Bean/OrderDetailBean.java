/*
 * Carries one order's detail: a string code, a message and a single data object with status,
 * title, price, creation time, order number, pay type and three amounts. The amounts order_price,
 * vou_money and pay_price arrive as separate strings. Nothing here derives one amount from the
 * others.
 */
package com.training.Bean;

/**
 * Reply of Member/order_detail.
 */
public class OrderDetailBean {

    private String code;
    private String info;
    /**
     * One object, not a list: the detail of a single order.
     */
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
         * The status is a String, the same type as OrderBean's order_status.
         */
        private String order_status;
        private String title;
        /**
         * The course price, kept apart from order_price and pay_price in the same row.
         */
        private String price;
        private String create_time;
        private String order_sn;
        /**
         * The pay type is kept as a String; its values are not defined in this class.
         */
        private String pay_type;
        /**
         * Each of these three amounts is held as given; if they disagree, this class neither
         * checks nor corrects them.
         */
        private String order_price;
        private String vou_money;
        private String pay_price;

        public String getOrder_status() {
            return order_status;
        }

        public void setOrder_status(String order_status) {
            this.order_status = order_status;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public String getPay_type() {
            return pay_type;
        }

        public void setPay_type(String pay_type) {
            this.pay_type = pay_type;
        }

        public String getOrder_price() {
            return order_price;
        }

        public void setOrder_price(String order_price) {
            this.order_price = order_price;
        }

        public String getVou_money() {
            return vou_money;
        }

        public void setVou_money(String vou_money) {
            this.vou_money = vou_money;
        }

        public String getPay_price() {
            return pay_price;
        }

        public void setPay_price(String pay_price) {
            this.pay_price = pay_price;
        }
    }
}
