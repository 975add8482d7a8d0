/*
 * Holds one reply whose reData is a flat list of ReDataBean rows, each with a name, mobile, count,
 * price and date, beside the shared message, reCode and time fields; there is no logic.
 */
package com.valtabex.qq.seafishingcaptain.service.model;

import java.util.List;

/**
 * Reply listing the offline sign-ups of one ship news entry.
 */
public class OffLineUserBean {

    private String message;
    /**
     * Null until set; the setter stores the caller's list itself, so edits made later to that list
     * are seen through the getter.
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

        private int id;
        private String name;
        private String mobile;
        /**
         * No total is stored or computed: with num 3 and price 100.0 the class keeps only those
         * two values, and a caller wanting 300.0 multiplies them itself.
         */
        private int num;
        private double price;
        /**
         * Kept as text; no date parsing or format check.
         */
        private String date;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }
}
