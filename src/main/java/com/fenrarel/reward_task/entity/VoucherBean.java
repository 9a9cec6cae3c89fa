/*
 * Voucher response. data.list holds at most one voucher object, with its id, status and face
 * value.
 */
package com.fenrarel.reward_task.entity;

/**
 * 可用代金券：/reward-mission/coupon/query 的返回，data.list 是一张券（不是数组）。
 */
public class VoucherBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * A single object, not a List, so parsing a JSON array into it would fail.
         */
        private ListBean list;

        public ListBean getList() {
            return list;
        }

        public static class ListBean {

            private String id;
            /**
             * 1 为可用。
             */
            private int status;
            /**
             * 面值（元）。
             */
            private int value;

            public String getId() {
                return id;
            }

            public int getStatus() {
                return status;
            }

            public int getValue() {
                return value;
            }
        }
    }
}
