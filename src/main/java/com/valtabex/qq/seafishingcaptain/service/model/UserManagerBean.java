/*
 * Holds one page of users: the usual message, reply code and time, with reData wrapping last_page
 * and a List of DataBean rows. The accessors pass the list reference through unchanged, so edits
 * made through getData alter the stored list.
 */
package com.valtabex.qq.seafishingcaptain.service.model;

import java.util.List;

/**
 * Reply with one page of the captain's users.
 */
public class UserManagerBean {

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
         * This bean holds no current page number, so a caller that pages must track that number
         * itself and compare it with last_page.
         */
        private int last_page;
        /**
         * Null when unset; an empty list is a valid value and simply gives a page with no rows.
         */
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
         * Rows carry portrait but no money or sId, unlike the rows in VIPUserManagerBean.
         */
        public static class DataBean {

            private int id;
            private String name;
            private String mobile;
            private String portrait;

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

            public String getPortrait() {
                return portrait;
            }

            public void setPortrait(String portrait) {
                this.portrait = portrait;
            }
        }
    }
}
