/*
 * Holds one ship news reply as plain fields: a message, a reply code, a time string, and a nested
 * ReDataBean with the entry's details. Every member is a bare getter or setter with no checks or
 * conversion, so values read back exactly as they were set. Unset fields keep Java defaults: null
 * for the strings and for reData, 0 for the ints.
 */
package com.valtabex.qq.seafishingcaptain.service.model;

/**
 * Reply with the details of one ship news entry.
 */
public class ShipNewsDetailBean {

    private String message;
    /**
     * Stays null until a setter runs, so callers must check it before reading any detail, since
     * nothing in this class fills it in.
     */
    private ReDataBean reData;
    /**
     * An int, so a reply that never sets it reads as 0 rather than as a missing code.
     */
    private int reCode;
    /**
     * Kept as text; nothing in this class parses it.
     */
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
     * Shares type, uName, addr, site, num, money, realMoney, food, fish, jigging, outfit and
     * besides with TemplateDetailBean.ReDataBean, and adds name, the two dates and the uNum and
     * surplusNum counts.
     */
    public static class ReDataBean {

        private int type;
        private String name;
        private String uName;
        /**
         * Both dates are Strings with no parsing or ordering check, so a start date later than the
         * end date is kept as given.
         */
        private String startDate;
        private String endDate;
        private String addr;
        private String site;
        /**
         * num, uNum and surplusNum are set independently; no method relates them or checks their
         * range, so negative values are stored as they come.
         */
        private int num;
        private int uNum;
        private int surplusNum;
        /**
         * money and realMoney are whole ints here, unlike the double money in UserInfoBean, and no
         * method relates the two.
         */
        private int money;
        private int realMoney;
        private String food;
        private String fish;
        private String jigging;
        private String outfit;
        private String besides;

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

        public String getUName() {
            return uName;
        }

        public void setUName(String uName) {
            this.uName = uName;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getAddr() {
            return addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public String getSite() {
            return site;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getUNum() {
            return uNum;
        }

        public void setUNum(int uNum) {
            this.uNum = uNum;
        }

        public int getSurplusNum() {
            return surplusNum;
        }

        public void setSurplusNum(int surplusNum) {
            this.surplusNum = surplusNum;
        }

        public int getMoney() {
            return money;
        }

        public void setMoney(int money) {
            this.money = money;
        }

        public int getRealMoney() {
            return realMoney;
        }

        public void setRealMoney(int realMoney) {
            this.realMoney = realMoney;
        }

        public String getFood() {
            return food;
        }

        public void setFood(String food) {
            this.food = food;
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

        public String getOutfit() {
            return outfit;
        }

        public void setOutfit(String outfit) {
            this.outfit = outfit;
        }

        public String getBesides() {
            return besides;
        }

        public void setBesides(String besides) {
            this.besides = besides;
        }
    }
}
