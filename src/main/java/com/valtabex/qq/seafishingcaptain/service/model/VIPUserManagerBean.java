/*
 * Holds one page of VIP users: message, reply code, time text, and reData with last_page and a
 * List of DataBean rows. Each row pairs a user with an sId and sName and a double money. The
 * accessors store and return the list reference as given, and an unset list stays null.
 */
package com.valtabex.qq.seafishingcaptain.service.model;

import java.util.List;

/**
 * Reply with one page of the captain's VIP users.
 */
public class VIPUserManagerBean {

    private String message;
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

        /**
         * No current page number is kept beside it, so paging callers track their own page and
         * compare it with last_page.
         */
        private int last_page;
        private List<DataBean> data;

        public int getLast_page() {
            return last_page;
        }

        public void setLast_page(int last_page) {
            this.last_page = last_page;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * Each row adds sId, sName and a double money to the id, name and mobile found in
         * UserManagerBean's rows, and drops portrait.
         */
        public static class DataBean {

            private int id;
            /**
             * sId is an int here, unlike the String sId in UserInfoBean.
             */
            private int sId;
            private String sName;
            private String name;
            private String mobile;
            /**
             * money is a double, so summing many rows can pick up binary rounding error, for
             * example 0.1 + 0.2 gives 0.30000000000000004.
             */
            private double money;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getSId() {
                return sId;
            }

            public void setSId(int sId) {
                this.sId = sId;
            }

            public String getSName() {
                return sName;
            }

            public void setSName(String sName) {
                this.sName = sName;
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

            public double getMoney() {
                return money;
            }

            public void setMoney(double money) {
                this.money = money;
            }
        }
    }
}
