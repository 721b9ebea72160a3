/*
 * Gson target for the course list reply: categories, each with a title and its courses. Each
 * category's edc_data uses SearchBean.DataBean, the same row type CourseAdapter takes, so one
 * category's list can go to CourseAdapter.setData directly.
 */
package com.training.Bean;

import java.util.List;

/**
 * Reply of Course/edc_list: categories, each with its courses.
 */
public class CourseListBean {

    private String code;
    private String info;
    /**
     * Categories in reply order; null when the reply has no data array.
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

    public static class DataBean {

        private String title;
        /**
         * Null for a category whose reply has no edc_data; CourseAdapter counts a null list as
         * empty.
         */
        private List<SearchBean.DataBean> edc_data;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<SearchBean.DataBean> getEdc_data() {
            return edc_data;
        }

        public void setEdc_data(List<SearchBean.DataBean> edc_data) {
            this.edc_data = edc_data;
        }
    }
}
