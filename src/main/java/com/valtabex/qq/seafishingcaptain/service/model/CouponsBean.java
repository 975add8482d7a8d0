/*
 * Holds one reply as plain fields: message, reData, reCode and time at the top, the same four
 * top-level fields found in each of the other reply classes beside it, with reData here a list of
 * ReDataBean entries. Nothing validates or derives values; each getter returns exactly what its
 * setter last stored, and every field keeps its Java default (null, 0 or 0.0) until set.
 */
package com.valtabex.qq.seafishingcaptain.service.model;

import java.util.List;

/**
 * Reply listing the captain's coupons.
 */
public class CouponsBean {

    private String message;
    /**
     * Stored by reference: the setter keeps the list it is given and the getter hands back that
     * same list, so changes made through either are seen by the other; it is null until set, so
     * callers iterating it need a null check first.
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
     * Static nested class, so an entry holds no link to an outer CouponsBean and can be built and
     * kept on its own.
     */
    public static class ReDataBean {

        private int id;
        /**
         * Kept as a single String, not a list; any splitting into parts is left to the code that
         * reads it.
         */
        private String uIds;
        private int status;
        /**
         * No code here ties residue to num or status; setting one leaves the others unchanged.
         */
        private int residue;
        private String ship_name;
        private String createTime;
        private String validity;
        private double price;
        private int num;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUIds() {
            return uIds;
        }

        public void setUIds(String uIds) {
            this.uIds = uIds;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getResidue() {
            return residue;
        }

        public void setResidue(int residue) {
            this.residue = residue;
        }

        public String getShip_name() {
            return ship_name;
        }

        public void setShip_name(String ship_name) {
            this.ship_name = ship_name;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getValidity() {
            return validity;
        }

        public void setValidity(String validity) {
            this.validity = validity;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }
}
