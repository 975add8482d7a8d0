/*
 * Holds one reply whose reData is a list of short ship entries, beside the shared message, reCode
 * and time fields; nothing is validated or derived.
 */
package com.valtabex.qq.seafishingcaptain.service.model;

import java.util.List;

/**
 * Reply listing ships: the user's own, or those found by name.
 */
public class ShipInfoListBean {

    private String message;
    /**
     * Null until set, and the setter keeps the caller's list by reference; an empty list and a
     * missing one are different states for callers.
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

    /**
     * Static nested class with no link to the outer reply, so entries can be built alone.
     */
    public static class ReDataBean {

        /**
         * Reads 0 when never set; entries here carry this id, which ShipInfoBean's reData lacks.
         */
        private int id;
        private String name;
        private String shipmasterName;
        private String intro;
        /**
         * img and intro are plain text with no check of their form.
         */
        private String img;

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

        public String getShipmasterName() {
            return shipmasterName;
        }

        public void setShipmasterName(String shipmasterName) {
            this.shipmasterName = shipmasterName;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}
