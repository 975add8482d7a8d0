/*
 * Holds the app update reply: message, reply code, time text and a nested ReDataBean with three
 * strings. Nothing here compares versions; versions stays text, so any check against the installed
 * version has to parse or compare it outside this class.
 */
package com.valtabex.qq.seafishingcaptain.service.model;

/**
 * Reply with the newest app version, its notes and its download address.
 */
public class UpdateBean {

    private String message;
    /**
     * Null until set, so versions, intro and url can be read only after a null check.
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

        private String versions;
        private String intro;
        /**
         * url is kept as a plain String and is not checked or turned into a URI.
         */
        private String url;

        public String getVersions() {
            return versions;
        }

        public void setVersions(String versions) {
            this.versions = versions;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
