/*
 * Carries the app settings reply: an int code, a message and one data object with three strings,
 * tel, jianjie and xieyi.
 */
package com.training.Bean;

/**
 * Reply of Message/config_info: service phone, intro and agreement.
 */
public class SettingBean {

    /**
     * An int like HomeBean's code, so a missing value reads 0.
     */
    private int code;
    private String info;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String tel;
        /**
         * This field and xieyi are held as plain strings; this class does not format or render
         * them.
         */
        private String jianjie;
        private String xieyi;

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getJianjie() {
            return jianjie;
        }

        public void setJianjie(String jianjie) {
            this.jianjie = jianjie;
        }

        public String getXieyi() {
            return xieyi;
        }

        public void setXieyi(String xieyi) {
            this.xieyi = xieyi;
        }
    }
}
