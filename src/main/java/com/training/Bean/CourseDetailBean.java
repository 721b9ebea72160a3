/*
 * Gson target for the course detail reply. Besides code and info it carries four top-level parts:
 * data for the course, chapter for chapters with their lessons, comment for reviews, and
 * comment_data for the user's own review. DataBean and CommentBean are Serializable so they can go
 * into intent extras, and CommentDataBean inherits that. The getters return the parsed objects and
 * lists themselves, so changes made through them affect this bean.
 */
package com.training.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of Course/edc_detail: the course, its chapters, its reviews and the user's own review.
 */
public class CourseDetailBean {

    /**
     * Kept as a string here, as in the other reply beans.
     */
    private String code;
    private String info;
    /**
     * The course itself; null when the reply has no data object.
     */
    private DataBean data;
    /**
     * Chapters in reply order; each one holds its own list of lessons.
     */
    private List<ChapterBean> chapter;
    /**
     * Reviews as a list; null when the reply has no comment array.
     */
    private List<CommentBean> comment;
    /**
     * Declared as the subclass, so it has the same fields as a CommentBean.
     */
    private CommentDataBean comment_data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public List<ChapterBean> getChapter() {
        return chapter;
    }

    public void setChapter(List<ChapterBean> chapter) {
        this.chapter = chapter;
    }

    public List<CommentBean> getComment() {
        return comment;
    }

    public void setComment(List<CommentBean> comment) {
        this.comment = comment;
    }

    public CommentDataBean getComment_data() {
        return comment_data;
    }

    public void setComment_data(CommentDataBean comment_data) {
        this.comment_data = comment_data;
    }

    /**
     * Passed between activities as the extra "bean". price is always numeric.
     */
    public static class DataBean implements Serializable {

        /**
         * Every field below is a plain value, so Java serialization can copy the whole object into
         * an extra.
         */
        private String id;
        private String title;
        private String price;
        private String img;
        private String video;
        /**
         * Separate from video; both are kept as the reply sends them.
         */
        private String edc_url;
        /**
         * An int, so a missing key leaves 0; Gson's int handling also accepts a numeric string
         * here.
         */
        private int is_buy;
        /**
         * Like is_buy, this is an int that defaults to 0 when the reply leaves it out.
         */
        private int is_sc;
        /**
         * sc_id and sc_count are strings, unlike is_sc, and are stored as sent.
         */
        private String sc_id;
        private String sc_count;
        /**
         * line_type and address are read as strings and are not interpreted in this class.
         */
        private String line_type;
        private String address;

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

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public String getEdc_url() {
            return edc_url;
        }

        public void setEdc_url(String edc_url) {
            this.edc_url = edc_url;
        }

        public int getIs_buy() {
            return is_buy;
        }

        public void setIs_buy(int is_buy) {
            this.is_buy = is_buy;
        }

        public int getIs_sc() {
            return is_sc;
        }

        public void setIs_sc(int is_sc) {
            this.is_sc = is_sc;
        }

        public String getSc_id() {
            return sc_id;
        }

        public void setSc_id(String sc_id) {
            this.sc_id = sc_id;
        }

        public String getSc_count() {
            return sc_count;
        }

        public void setSc_count(String sc_count) {
            this.sc_count = sc_count;
        }

        public String getLine_type() {
            return line_type;
        }

        public void setLine_type(String line_type) {
            this.line_type = line_type;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }

    /**
     * A chapter's title plus its lessons in edc_data.
     */
    public static class ChapterBean {

        private String title;
        /**
         * Null when a chapter has no edc_data array in the reply.
         */
        private List<EdcDataBean> edc_data;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<EdcDataBean> getEdc_data() {
            return edc_data;
        }

        public void setEdc_data(List<EdcDataBean> edc_data) {
            this.edc_data = edc_data;
        }

        /**
         * One lesson; title, time and video are all strings as sent, and time is not parsed.
         */
        public static class EdcDataBean {

            private String title;
            private String time;
            private String video;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getVideo() {
                return video;
            }

            public void setVideo(String video) {
                this.video = video;
            }
        }
    }

    /**
     * pic is a comma-joined list of picture urls, "" or null when none.
     */
    public static class CommentBean implements Serializable {

        private String nickname;
        private String avatar;
        private String create_time;
        private String content;
        /**
         * Stored unsplit; readers split it on commas.
         */
        private String pic;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }
    }

    /**
     * The user's own review, passed as the extra "bean".
     */
    public static class CommentDataBean extends CommentBean {
    }
}
