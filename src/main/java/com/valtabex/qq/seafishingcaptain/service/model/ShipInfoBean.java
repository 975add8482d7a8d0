/*
 * Holds one reply whose reData is a single ReDataBean describing one ship, beside the shared
 * message, reCode and time fields. Each getter returns what its setter stored, with no checks, and
 * unset fields stay null or 0.
 */
package com.valtabex.qq.seafishingcaptain.service.model;

/**
 * Reply with the details of one ship.
 */
public class ShipInfoBean {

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

    /**
     * Unlike the ShipInfoListBean entries, this class has no id field, so code that needs the
     * ship's id has to keep it from elsewhere, such as the list entry it came from.
     */
    public static class ReDataBean {

        private String name;
        private String img;
        private String shipmasterName;
        /**
         * The only numeric field here; reads 0 when unset.
         */
        private int num;
        /**
         * slong, width, speed and power are Strings, not numbers, so no numeric check or unit is
         * applied; comparing or calculating with them requires parsing first, and a value like
         * "12.5" is stored exactly as that text.
         */
        private String slong;
        private String width;
        private String speed;
        private String power;
        private String district;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getShipmasterName() {
            return shipmasterName;
        }

        public void setShipmasterName(String shipmasterName) {
            this.shipmasterName = shipmasterName;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getSlong() {
            return slong;
        }

        public void setSlong(String slong) {
            this.slong = slong;
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public String getSpeed() {
            return speed;
        }

        public void setSpeed(String speed) {
            this.speed = speed;
        }

        public String getPower() {
            return power;
        }

        public void setPower(String power) {
            this.power = power;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }
    }
}
