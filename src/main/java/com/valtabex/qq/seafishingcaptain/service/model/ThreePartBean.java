package com.valtabex.qq.seafishingcaptain.service.model;

/**
 * Reply to a QQ or WeChat sign-in: reCode 200 signed in, 201 needs a phone; reData is not read.
 */
public class ThreePartBean {

    private String message;
    private int reCode;
    private String time;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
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
