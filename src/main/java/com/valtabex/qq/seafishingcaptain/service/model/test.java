/*
 * Holds a response envelope whose nested data object keeps one string per date-shaped JSON key.
 * Gson's SerializedName annotations bind those keys to Java fields, which is needed because a Java
 * identifier cannot begin with a digit or contain a hyphen. Only the five annotated keys are read.
 * By Gson's default behaviour, any other key inside reData is ignored and a missing key leaves its
 * field null. The outer fields follow the same message, code and time layout as the other envelope
 * beans in this package.
 */
package com.valtabex.qq.seafishingcaptain.service.model;

import com.google.gson.annotations.SerializedName;

public class test {

    private String message;
    private ReDataBean reData;
    /**
     * A primitive, so it is 0 rather than null when the JSON has no reCode key.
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
     * Static, so Gson can build it without an outer test instance.
     */
    public static class ReDataBean {

        /**
         * The serialized name, not the field name, is the JSON key Gson matches. Renaming the
         * field keeps parsing intact, but changing this string changes which key is read.
         */
        @SerializedName("2018-10-16")
        private String _$20181016;
        @SerializedName("2018-10-17")
        private String _$20181017;
        @SerializedName("2018-10-18")
        private String _$20181018;
        @SerializedName("2018-10-19")
        private String _$20181019;
        @SerializedName("2018-10-20")
        private String _$20181020;

        public String get_$20181016() {
            return _$20181016;
        }

        public void set_$20181016(String _$20181016) {
            this._$20181016 = _$20181016;
        }

        public String get_$20181017() {
            return _$20181017;
        }

        public void set_$20181017(String _$20181017) {
            this._$20181017 = _$20181017;
        }

        public String get_$20181018() {
            return _$20181018;
        }

        public void set_$20181018(String _$20181018) {
            this._$20181018 = _$20181018;
        }

        public String get_$20181019() {
            return _$20181019;
        }

        public void set_$20181019(String _$20181019) {
            this._$20181019 = _$20181019;
        }

        public String get_$20181020() {
            return _$20181020;
        }

        public void set_$20181020(String _$20181020) {
            this._$20181020 = _$20181020;
        }
    }
}
