/*
 * Holds one reply whose reData is a list of ReDataBean messages, beside the shared message, reCode
 * and time fields. Every getter returns what its setter stored, and nothing is validated.
 */
package com.valtabex.qq.seafishingcaptain.service.model;

import java.util.List;

/**
 * Reply listing the messages of one kind; data holds a JSON string for ship-add requests.
 */
public class MessageBean {

    /**
     * The outer message is a separate field from ReDataBean.message; the two getters share a name
     * but read different objects.
     */
    private String message;
    /**
     * Null until set; an empty list and an unset field are different states a caller has to
     * handle.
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
        private String title;
        private String message;
        private String createTime;
        /**
         * Stored as given; nothing here changes status when the entry is read.
         */
        private int status;
        /**
         * Stays a raw String; no code here parses it, so a malformed value is stored as is and any
         * parsing, with its errors, happens in whatever reads it.
         */
        private String data;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }
}
