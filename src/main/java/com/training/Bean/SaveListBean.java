/*
 * Carries the collected course list: a string code, a message and rows of collection id, course
 * id, title, picture and price. Each row holds two ids, so the collection entry and the course are
 * named separately.
 */
package com.training.Bean;

import java.util.List;

/**
 * Reply of Member/member_collect_edc: collected courses; id is the collection id (sc_id).
 */
public class SaveListBean {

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
         * This is the collection id, not the course id; mixing it up with course_id points at the
         * wrong record.
         */
        private String id;
        private String course_id;
        private String title;
        private String img;
        /**
         * The price is a String; this class sets no free marker of its own.
         */
        private String price;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCourse_id() {
            return course_id;
        }

        public void setCourse_id(String course_id) {
            this.course_id = course_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
