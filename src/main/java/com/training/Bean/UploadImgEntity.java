/*
 * Carries the picture upload reply: an int code, a message and the url of the stored picture.
 */
package com.training.Bean;

/**
 * Reply of Member/oss_add; url is the uploaded picture.
 */
public class UploadImgEntity {

    private int code;
    private String info;
    /**
     * Sits at the top level of the reply, not under a data object as in most replies here.
     */
    private String url;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
