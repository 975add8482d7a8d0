/*
 * Holds one reply with three levels of nesting: reData carries the withdraw and earnings amounts
 * plus a ListBean, which in turn carries last_page and the DataBean rows of one page. Each level
 * is a static nested class with plain getters and setters and no logic, so every value reads back
 * exactly as stored and unset fields stay null, 0 or 0.0.
 */
package com.valtabex.qq.seafishingcaptain.service.model;

import java.util.List;

/**
 * Reply with a month's earnings totals and one page of earning records.
 */
public class EarnDetailBean {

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
         * The two amounts are stored independently; nothing here adds up the money of the rows in
         * list or checks either amount against them.
         */
        private double withdraw;
        private double earnings;
        /**
         * Rows sit two steps below reData, as getReData().getList().getData(); if list was never
         * set, getList() returns null and the next call throws NullPointerException.
         */
        private ListBean list;

        public double getWithdraw() {
            return withdraw;
        }

        public void setWithdraw(double withdraw) {
            this.withdraw = withdraw;
        }

        public double getEarnings() {
            return earnings;
        }

        public void setEarnings(double earnings) {
            this.earnings = earnings;
        }

        public ListBean getList() {
            return list;
        }

        public void setList(ListBean list) {
            this.list = list;
        }

        public static class ListBean {

            /**
             * An int that reads 0 when never set, so code here cannot tell a missing value from an
             * explicit 0.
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

            public static class DataBean {

                /**
                 * Plain int with no range check; any value, including a negative one, is stored as
                 * given.
                 */
                private int type;
                /**
                 * A double, so a fractional amount such as 12.5 is kept as is.
                 */
                private double money;
                private String name;
                private String img;
                private String createTime;

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public double getMoney() {
                    return money;
                }

                public void setMoney(double money) {
                    this.money = money;
                }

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

                public String getCreateTime() {
                    return createTime;
                }

                public void setCreateTime(String createTime) {
                    this.createTime = createTime;
                }
            }
        }
    }
}
