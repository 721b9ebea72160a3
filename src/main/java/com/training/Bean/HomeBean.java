/*
 * Carries the home page reply as one object: an int code, a message, an is_show flag and three
 * lists for banners, course categories and recommended courses. Nested types hold the rows of each
 * list. The course row reuses the search row's type, so both screens read the same fields.
 * Accessors store and return values as given, with no copying or checks.
 */
package com.training.Bean;

import java.util.List;

/**
 * Reply of Course/homepage: banners, categories and recommended courses (price "免费" when free).
 */
public class HomeBean {

    /**
     * An int here, while most other replies in this package keep code as a String; an unset value
     * reads 0.
     */
    private int code;
    private String info;
    /**
     * Kept as a String and not interpreted anywhere in this class.
     */
    private String is_show;
    private List<BannerBean> banner;
    private List<CourseCateBean> course_cate;
    /**
     * Rows are HomeBean.DataBean, which adds nothing to SearchBean.DataBean, so each row carries
     * id, title, img, price and buy_count.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getIs_show() {
        return is_show;
    }

    public void setIs_show(String is_show) {
        this.is_show = is_show;
    }

    public List<BannerBean> getBanner() {
        return banner;
    }

    public void setBanner(List<BannerBean> banner) {
        this.banner = banner;
    }

    public List<CourseCateBean> getCourse_cate() {
        return course_cate;
    }

    public void setCourse_cate(List<CourseCateBean> course_cate) {
        this.course_cate = course_cate;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * type "0" none, "1" web page (website_url), "2" course (type_id).
     */
    public static class BannerBean {

        private String img;
        private String type;
        private String website_url;
        /**
         * This field goes with type "2", as website_url goes with "1"; the class itself does not
         * check the pairing.
         */
        private String type_id;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getWebsite_url() {
            return website_url;
        }

        public void setWebsite_url(String website_url) {
            this.website_url = website_url;
        }

        public String getType_id() {
            return type_id;
        }

        public void setType_id(String type_id) {
            this.type_id = type_id;
        }
    }

    /**
     * A category row of id, title and picture, all kept as strings.
     */
    public static class CourseCateBean {

        private String id;
        private String title;
        private String image;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }

    /**
     * A recommended course: the same row as the search results (price reads "免费" when free).
     */
    public static class DataBean extends SearchBean.DataBean {
    }
}
