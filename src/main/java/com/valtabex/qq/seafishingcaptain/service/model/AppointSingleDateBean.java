/*
 * Gson target for the bookings on one date: reCode, message and time, plus a list of booking
 * entries. Each entry holds numeric id, type, status, num and money, with text name, mobile, sName
 * and date, all filled by Gson straight into the fields by name.
 */
package com.valtabex.qq.seafishingcaptain.service.model;

import java.util.List;

/**
 * Reply listing the bookings made for one date.
 */
public class AppointSingleDateBean {

    private String message;
    /**
     * Null rather than an empty list when the reply omits reData, so callers must check before
     * iterating.
     */
    private List<ReDataBean> reData;
    private int reCode;
    private String time;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<ReDataBean> getReData() {
        return reData;
    }

    public void setReData(List<ReDataBean> reData) {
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

        /**
         * Absent numeric keys leave 0, and absent text keys leave null.
         */
        private int id;
        private int type;
        private int status;
        private int num;
        /**
         * Parsed as a double, so decimal amounts can pick up binary rounding; for example, 0.1 +
         * 0.2 gives 0.30000000000000004.
         */
        private double money;
        private String name;
        private String mobile;
        /**
         * The JSON key must be exactly sName. The getSName accessor name does not affect Gson,
         * which reads fields, not methods.
         */
        private String sName;
        private String date;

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

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public double getMoney() {
            return money;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getSName() {
            return sName;
        }

        public void setSName(String sName) {
            this.sName = sName;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }
}
