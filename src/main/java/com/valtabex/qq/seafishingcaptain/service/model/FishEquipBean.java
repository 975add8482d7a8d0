/*
 * Holds one reply whose reData binds three numeric JSON keys to string lists through Gson
 * annotations, alongside the shared message, reData, reCode and time fields.
 */
package com.valtabex.qq.seafishingcaptain.service.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Reply with the equipment names by kind: "3" sinkers, "4" rods, "5" hooks.
 */
public class FishEquipBean {

    private String message;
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
         * SerializedName is needed because "3" is not a legal Java identifier; Gson binds the key
         * "3" to this field when reading and writing, so a reply holding "3": ["a", "b"] makes
         * get_$3() return a two-element list.
         */
        @SerializedName("3")
        private List<String> _$3;
        @SerializedName("4")
        private List<String> _$4;
        /**
         * A key missing from the reply leaves its field null, and a key other than these three has
         * no field to land in.
         */
        @SerializedName("5")
        private List<String> _$5;

        public List<String> get_$3() {
            return _$3;
        }

        public void set_$3(List<String> _$3) {
            this._$3 = _$3;
        }

        public List<String> get_$4() {
            return _$4;
        }

        public void set_$4(List<String> _$4) {
            this._$4 = _$4;
        }

        public List<String> get_$5() {
            return _$5;
        }

        public void set_$5(List<String> _$5) {
            this._$5 = _$5;
        }
    }
}
