/*
 * Holds one reply whose reData combines money totals with two lists: ListBean rows and
 * ReferrerListBean rows pairing a referrer with a count. Every class is a plain holder with
 * getters and setters and no logic, so values read back exactly as stored and unset fields stay
 * null, 0 or 0.0. The totals at the ReDataBean level and the values in the rows are separate
 * fields; no code here derives one from the other or keeps them consistent.
 */
package com.valtabex.qq.seafishingcaptain.service.model;

import java.util.List;

/**
 * Reply with the users signed up for one ship news entry, its money totals and its organizers.
 */
public class HaveSignUserBean {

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

        private String name;
        /**
         * Each of these doubles is stored as given; setting money, for example, does not change
         * totalMoney or platform, and the rows in list are never summed into them.
         */
        private double totalMoney;
        private double platform;
        /**
         * Both couponMoney and couponMoney2 exist, at this level and in each ListBean row; they
         * are distinct fields and nothing links the pair.
         */
        private double couponMoney2;
        private double money;
        private double couponMoney;
        /**
         * Null until set; the setters keep the caller's lists by reference, so later changes to
         * those lists show through the getters.
         */
        private List<ListBean> list;
        private List<ReferrerListBean> referrerList;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public double getTotalMoney() {
            return totalMoney;
        }

        public void setTotalMoney(double totalMoney) {
            this.totalMoney = totalMoney;
        }

        public double getPlatform() {
            return platform;
        }

        public void setPlatform(double platform) {
            this.platform = platform;
        }

        public double getCouponMoney2() {
            return couponMoney2;
        }

        public void setCouponMoney2(double couponMoney2) {
            this.couponMoney2 = couponMoney2;
        }

        public double getMoney() {
            return money;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public double getCouponMoney() {
            return couponMoney;
        }

        public void setCouponMoney(double couponMoney) {
            this.couponMoney = couponMoney;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public List<ReferrerListBean> getReferrerList() {
            return referrerList;
        }

        public void setReferrerList(List<ReferrerListBean> referrerList) {
            this.referrerList = referrerList;
        }

        public static class ListBean {

            private int id;
            private String name;
            private String mobile;
            private String portrait;
            /**
             * referrer and num also appear in ReferrerListBean, but nothing updates one from the
             * other: two rows here with the same referrer and num 1 each do not create or change a
             * ReferrerListBean entry with num 2.
             */
            private String referrer;
            private int num;
            /**
             * balance, money and the two coupon amounts are doubles, so fractional values such as
             * 12.5 are kept; none is checked for sign or range.
             */
            private double balance;
            private double money;
            private double couponMoney;
            private double couponMoney2;
            /**
             * Plain int with no check; any value is stored as given.
             */
            private int status;
            /**
             * Kept as text without parsing.
             */
            private String createTime;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getPortrait() {
                return portrait;
            }

            public void setPortrait(String portrait) {
                this.portrait = portrait;
            }

            public String getReferrer() {
                return referrer;
            }

            public void setReferrer(String referrer) {
                this.referrer = referrer;
            }

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public double getBalance() {
                return balance;
            }

            public void setBalance(double balance) {
                this.balance = balance;
            }

            public double getMoney() {
                return money;
            }

            public void setMoney(double money) {
                this.money = money;
            }

            public double getCouponMoney() {
                return couponMoney;
            }

            public void setCouponMoney(double couponMoney) {
                this.couponMoney = couponMoney;
            }

            public double getCouponMoney2() {
                return couponMoney2;
            }

            public void setCouponMoney2(double couponMoney2) {
                this.couponMoney2 = couponMoney2;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }
        }

        /**
         * Static nested class, so a row holds no link to the outer ReDataBean and can be created
         * alone.
         */
        public static class ReferrerListBean {

            private String referrer;
            /**
             * Reads 0 when never set, which code here cannot tell apart from an explicit 0.
             */
            private int num;

            public String getReferrer() {
                return referrer;
            }

            public void setReferrer(String referrer) {
                this.referrer = referrer;
            }

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }
        }
    }
}
