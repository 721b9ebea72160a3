/*
 * Carries the user's order list: a string code, a message and one row per order with id, picture,
 * order number, paid price, course title, creation time and status. Every value is a String, so
 * prices and statuses are compared as text. Any sums or sorting happen outside this class.
 */
package com.training.Bean;

import java.util.List;

/**
 * Reply of Member/member_order_list; pay_price "免费" when free.
 */
public class OrderBean {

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

        /**
         * Kept apart from order_sn, so a row has both an id and an order number.
         */
        private String id;
        private String img;
        private String order_sn;
        /**
         * Unlike MyCourseBean and SearchBean, a free order holds a word here, so parsing this
         * field as a number fails for free orders.
         */
        private String pay_price;
        private String title;
        private String create_time;
        /**
         * The status code is kept as a String; this class does not define its values.
         */
        private String order_status;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public String getPay_price() {
            return pay_price;
        }

        public void setPay_price(String pay_price) {
            this.pay_price = pay_price;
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

        public String getOrder_status() {
            return order_status;
        }

        public void setOrder_status(String order_status) {
            this.order_status = order_status;
        }
    }
}
