/*
 * Carries the news and notice list reply: a string code, a message and rows of title, creation
 * time, details_url and content. Rows are plain holders; nothing here formats the time or loads
 * the URL.
 */
package com.training.Bean;

import java.util.List;

/**
 * Reply of Message/article_list (news and notices).
 */
public class MsgPageBean {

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

        private String title;
        /**
         * Kept as the text of the reply; no date parsing happens in this class.
         */
        private String create_time;
        /**
         * Held beside content, so a row carries both a link and inline text; which one is shown is
         * left to the caller.
         */
        private String details_url;
        private String content;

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

        public String getDetails_url() {
            return details_url;
        }

        public void setDetails_url(String details_url) {
            this.details_url = details_url;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
