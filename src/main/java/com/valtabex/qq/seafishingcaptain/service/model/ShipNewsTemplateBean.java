/*
 * Holds a list reply for ship news templates: message, reply code, time text, and reData as a List
 * of ReDataBean items. The accessors store and return the list reference itself without copying
 * it, so changes made through either side are shared. An unset list stays null.
 */
package com.valtabex.qq.seafishingcaptain.service.model;

import java.util.List;

/**
 * Reply listing the captain's ship news templates.
 */
public class ShipNewsTemplateBean {

    private String message;
    /**
     * Null when never set, so code that iterates it should check for null before looping.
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
     * A short summary item with seven fields, including an int id; TemplateDetailBean.ReDataBean
     * has no id field but carries an int sId instead.
     */
    public static class ReDataBean {

        private int id;
        private int type;
        private String name;
        private String sName;
        private String site;
        private String fish;
        private String jigging;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSName() {
            return sName;
        }

        public void setSName(String sName) {
            this.sName = sName;
        }

        public String getSite() {
            return site;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public String getFish() {
            return fish;
        }

        public void setFish(String fish) {
            this.fish = fish;
        }

        public String getJigging() {
            return jigging;
        }

        public void setJigging(String jigging) {
            this.jigging = jigging;
        }
    }
}
