/*
 * Gson target for the booked-dates reply: a status code, a message, the server time as text, and
 * reData as plain date strings. Gson fills the private fields by name, so renaming a field stops
 * that JSON key from being parsed.
 */
package com.valtabex.qq.seafishingcaptain.service.model;

import java.util.List;

/**
 * Reply listing the dates that have bookings; reData is a list of date strings.
 */
public class AppointDateListBean {

    private String message;
    /**
     * Null, not empty, if the reply has no reData.
     */
    private List<String> reData;
    private int reCode;
    private String time;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<String> getReData() {
        return reData;
    }

    public void setReData(List<String> reData) {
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
}
