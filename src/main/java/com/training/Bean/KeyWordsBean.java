/*
 * Carries the hot search words reply: a string code, a message and a list of rows, each holding
 * one word as a title.
 */
package com.training.Bean;

import java.util.List;

/**
 * Reply of Course/keysearch: hot search words.
 */
public class KeyWordsBean {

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
         * The only field of a row: the word itself, with no id or count beside it.
         */
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
