/*
 * Gson target for the per-date booking check: reCode, message and time, with reData as a single
 * object. Gson fills the private fields by name.
 */
package com.valtabex.qq.seafishingcaptain.service.model;

/**
 * Reply telling how many shared-boat seats (type0) and whole-boat bookings (type1) a date has.
 */
public class CheckAppointmentBean {

    private String message;
    /**
     * One object, not a list as in the other beans. It is null if the reply omits it, so calling
     * getType0 on it would throw.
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

        /**
         * Both counts are 0 when their keys are absent.
         */
        private int type0;
        private int type1;

        public int getType0() {
            return type0;
        }

        public void setType0(int type0) {
            this.type0 = type0;
        }

        public int getType1() {
            return type1;
        }

        public void setType1(int type1) {
            this.type1 = type1;
        }
    }
}
