/*
 * Holds a reply made of a code, an info message and one coupon record, with a getter and setter
 * for each field, so a JSON library can fill it by field name. All values, including money and
 * is_use, are kept as text.
 */
package com.training.Bean;

public class CouponResultBean {

    private String code;
    private String info;
    private CouponResult data;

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

    public CouponResult getData() {
        return data;
    }

    public void setData(CouponResult data) {
        this.data = data;
    }


    /**
     * A non-static inner class, so creating one directly requires an enclosing CouponResultBean
     * instance. money and is_use stay as strings, and a reader must parse them before using them
     * as a number or a flag.
     */
    public class CouponResult {

        private String id;
        private String voucher_num;
        private String money;
        private String is_use;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getVoucher_num() {
            return voucher_num;
        }

        public void setVoucher_num(String voucher_num) {
            this.voucher_num = voucher_num;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getIs_use() {
            return is_use;
        }

        public void setIs_use(String is_use) {
            this.is_use = is_use;
        }
    }
}
