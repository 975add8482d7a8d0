/*
 * Gson target for the area list: reCode, message and time, plus reData entries that each carry
 * only a name. Gson matches the private fields to JSON keys by name.
 */
package com.valtabex.qq.seafishingcaptain.service.model;

import java.util.List;

/**
 * Reply listing the areas a ship can be registered in.
 */
public class AreaBean {

    private String message;
    /**
     * Null if the reply has no reData; an empty JSON array gives an empty list.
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
         * Gson ignores any extra keys in each entry.
         */
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
