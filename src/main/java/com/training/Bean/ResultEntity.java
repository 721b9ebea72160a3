package com.training.Bean;

/**
 * Plain reply with an int code and a message; Course/collect_edc also sends sc_id.
 */
public class ResultEntity {

    private int code;
    private String info;
    /**
     * sc_id stays null on replies other than Course/collect_edc; code is an int and reads 0 when
     * absent.
     */
    private String sc_id;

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

    public String getSc_id() {
        return sc_id;
    }

    public void setSc_id(String sc_id) {
        this.sc_id = sc_id;
    }
}
