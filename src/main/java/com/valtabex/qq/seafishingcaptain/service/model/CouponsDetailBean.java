/*
 * Holds one reply whose reData is a single ReDataBean with two counts and a list of DataBean rows,
 * nested two levels below the shared message, reData, reCode and time fields. No method computes
 * anything; values read back exactly as set, with null or 0 for anything never set.
 */
package com.valtabex.qq.seafishingcaptain.service.model;

import java.util.List;

/**
 * Reply with the counts of one coupon and the users who took it.
 */
public class CouponsDetailBean {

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
         * Nothing checks sum and use_num against each other or against the size of data: sum 10,
         * use_num 4 and a data list of 7 rows can all be stored together.
         */
        private int sum;
        private int use_num;
        /**
         * Null until set; reaching a row takes getReData().getData().get(i), and a null at either
         * step throws NullPointerException.
         */
        private List<DataBean> data;

        public int getSum() {
            return sum;
        }

        public void setSum(int sum) {
            this.sum = sum;
        }

        public int getUse_num() {
            return use_num;
        }

        public void setUse_num(int use_num) {
            this.use_num = use_num;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {

            private String name;
            private String mobile;
            private int status;
            /**
             * Kept as text with no parsing or format check.
             */
            private String createTime;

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
    }
}
