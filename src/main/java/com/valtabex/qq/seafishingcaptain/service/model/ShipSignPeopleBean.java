/*
 * Carries one response envelope: a text message, an integer result code, a time string and a
 * nested data object with three integer counts. The class only stores values through getters and
 * setters, so whatever fills it decides their meaning and which fields stay at their defaults.
 */
package com.valtabex.qq.seafishingcaptain.service.model;

public class ShipSignPeopleBean {

    private String message;
    private ReDataBean reData;
    /**
     * Being a primitive int, the code reads as 0 when never set, not null.
     */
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

    /**
     * Static, so a deserializer or caller can create it without an enclosing ShipSignPeopleBean
     * instance.
     */
    public static class ReDataBean {

        /**
         * All three counts default to 0 if the source data omits them, so an absent count and a
         * real zero look the same.
         */
        private int below_uNum;
        private int uNum;
        private int up_uNum;

        public int getUNum() {
            return uNum;
        }

        public void setUNum(int uNum) {
            this.uNum = uNum;
        }

        public int getBelow_uNum() {
            return below_uNum;
        }

        public void setBelow_uNum(int below_uNum) {
            this.below_uNum = below_uNum;
        }

        public int getUp_uNum() {
            return up_uNum;
        }

        public void setUp_uNum(int up_uNum) {
            this.up_uNum = up_uNum;
        }
    }
}
