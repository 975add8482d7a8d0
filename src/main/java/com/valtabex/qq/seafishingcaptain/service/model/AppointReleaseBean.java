/*
 * Gson target for one ship's published booking dates: the usual reCode, message and time, plus
 * reData entries that pair a date string with a numeric id. Fields are matched to JSON keys by
 * name.
 */
package com.valtabex.qq.seafishingcaptain.service.model;

import java.util.List;

/**
 * Reply listing the booking dates published for one ship, each with its id.
 */
public class AppointReleaseBean {

    private String message;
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

    /**
     * Other beans have nested types with the same name; refer to this one as
     * AppointReleaseBean.ReDataBean to keep them apart.
     */
    public static class ReDataBean {

        private String date;
        /**
         * Left at 0 when the key is absent from the reply.
         */
        private int id;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
