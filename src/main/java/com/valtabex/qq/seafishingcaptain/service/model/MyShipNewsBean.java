/*
 * Holds one reply whose reData is a page holder: last_page and a list of DataBean rows, each with
 * names, dates, prices and counts. The classes are plain holders with no logic, so every value
 * reads back as stored and nothing relates one field to another. Unset fields stay null or 0.
 */
package com.valtabex.qq.seafishingcaptain.service.model;

import java.util.List;

/**
 * Reply with one page of the captain's ship news in one state.
 */
public class MyShipNewsBean {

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
         * Reads 0 when never set; nothing checks it against how many rows data holds.
         */
        private int last_page;
        private List<DataBean> data;

        public int getLast_page() {
            return last_page;
        }

        public void setLast_page(int last_page) {
            this.last_page = last_page;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * Static nested class, so rows can be created without any ReDataBean instance.
         */
        public static class DataBean {

            private int id;
            private int sId;
            /**
             * Plain int stored as given, with no range check.
             */
            private int type;
            private String name;
            private String site;
            /**
             * Kept as plain text with no check of its form.
             */
            private String img;
            private String addr;
            /**
             * Both dates are plain text; nothing parses them or checks that startDate comes before
             * endDate.
             */
            private String startDate;
            private String endDate;
            /**
             * Unlike the double amounts in EarnDetailBean, IntegralBean and HaveSignUserBean,
             * money and realMoney are int, so they hold whole numbers only; nothing relates
             * realMoney to money.
             */
            private int money;
            private int realMoney;
            /**
             * uNum, below_uNum, reservationNum and surplusNum are independent ints: setting
             * reservationNum to 5 leaves surplusNum as it was, since no setter touches another
             * field.
             */
            private int uNum;
            private int below_uNum;
            private int reservationNum;
            private int surplusNum;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            /**
             * getsId and setsId keep the field's lowercase s, while uNum's accessors are getUNum
             * and setUNum; each pair still reads and writes only its own field.
             */
            public int getsId() {
                return sId;
            }

            public void setsId(int sId) {
                this.sId = sId;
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

            public String getSite() {
                return site;
            }

            public void setSite(String site) {
                this.site = site;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getAddr() {
                return addr;
            }

            public void setAddr(String addr) {
                this.addr = addr;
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

            public int getUNum() {
                return uNum;
            }

            public void setUNum(int uNum) {
                this.uNum = uNum;
            }

            public int getBelow_uNum() {
                return below_uNum;
            }

            public void setBelow_uNum(int below_uNum) {
                this.below_uNum = below_uNum;
            }

            public int getReservationNum() {
                return reservationNum;
            }

            public void setReservationNum(int reservationNum) {
                this.reservationNum = reservationNum;
            }

            public int getSurplusNum() {
                return surplusNum;
            }

            public void setSurplusNum(int surplusNum) {
                this.surplusNum = surplusNum;
            }
        }
    }
}
