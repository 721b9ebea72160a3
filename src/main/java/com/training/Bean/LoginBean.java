/*
 * Carries the login reply: an int code, a message and one data object with the account's id,
 * phone, mw_password, avatar and nickname. One type serves both login routes, so both replies
 * share this set of fields.
 */
package com.training.Bean;

/**
 * Reply of Login/login and Login/wechat_login; code 1 means logged in.
 */
public class LoginBean {

    /**
     * An int, so a missing code reads 0, which is never the logged-in value 1.
     */
    private int code;
    private String info;
    /**
     * A single object rather than a list; callers get whatever was set, which may be null.
     */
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

        /**
         * The account id is kept as a String, like every field of this row.
         */
        private String id;
        private String phone;
        private String mw_password;
        private String avatar;
        private String nickname;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getMw_password() {
            return mw_password;
        }

        public void setMw_password(String mw_password) {
            this.mw_password = mw_password;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
