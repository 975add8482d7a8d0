/*
 * Holds the profile reply: message, reply code, time text and a nested ReDataBean.
 * AddOrModifySharePicPresenter gets this bean from DataManager.getUserInfo and treats reCode 200
 * as success, passing the whole bean to its view; for any other code it passes only the message.
 * Members are plain accessors with no checks.
 */
package com.valtabex.qq.seafishingcaptain.service.model;

/**
 * Reply with the signed-in user's profile.
 */
public class UserInfoBean {

    private String message;
    /**
     * Stays null when the reply sets none; the presenter still passes the bean on if reCode is
     * 200, so views must check this before reading it.
     */
    private ReDataBean reData;
    private int reCode;
    private String time;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ReDataBean getReData() {
        return reData;
    }

    public void setReData(ReDataBean reData) {
        this.reData = reData;
    }

    public int getReCode() {
        return reCode;
    }

    public void setReCode(int reCode) {
        this.reCode = reCode;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public static class ReDataBean {

        private int id;
        private int type;
        private String mobile;
        private String portrait;
        /**
         * sId is a String here, while VIPUserManagerBean and TemplateDetailBean hold sId as an
         * int.
         */
        private String sId;
        private String wxId;
        private String qqId;
        /**
         * money is a double here but an int in the ship news and template beans, so copying it
         * across needs a cast that drops the fraction, for example 12.5 becomes 12.
         */
        private double money;
        private int integrals;
        /**
         * The three bank fields are independent Strings; no method checks that they are set
         * together.
         */
        private String bankCardCode;
        private String bankName;
        private String bankCardName;
        /**
         * is_perfect is a String and check is an int; neither is mapped to a boolean here, so
         * callers compare the raw values.
         */
        private String is_perfect;
        private int check;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getPortrait() {
            return portrait;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }

        public String getSId() {
            return sId;
        }

        public void setSId(String sId) {
            this.sId = sId;
        }

        public String getWxId() {
            return wxId;
        }

        public void setWxId(String wxId) {
            this.wxId = wxId;
        }

        public String getQqId() {
            return qqId;
        }

        public void setQqId(String qqId) {
            this.qqId = qqId;
        }

        public double getMoney() {
            return money;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public int getIntegrals() {
            return integrals;
        }

        public void setIntegrals(int integrals) {
            this.integrals = integrals;
        }

        public String getBankCardCode() {
            return bankCardCode;
        }

        public void setBankCardCode(String bankCardCode) {
            this.bankCardCode = bankCardCode;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getBankCardName() {
            return bankCardName;
        }

        public void setBankCardName(String bankCardName) {
            this.bankCardName = bankCardName;
        }

        public String getIs_perfect() {
            return is_perfect;
        }

        public void setIs_perfect(String is_perfect) {
            this.is_perfect = is_perfect;
        }

        public int getCheck() {
            return check;
        }

        public void setCheck(int check) {
            this.check = check;
        }
    }
}
