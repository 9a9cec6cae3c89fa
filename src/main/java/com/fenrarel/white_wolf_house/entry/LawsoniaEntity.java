/*
 * Read-only model of a response whose data holds a count and a list of entries, each carrying a
 * price string.
 */
package com.fenrarel.white_wolf_house.entry;

import java.util.List;

/**
 * 散花记录：/white-wolf/tnsh-ftf-list 的返回，data.list 为本期的各条价格，data.count 小于 100 时页面显示提醒。
 */
public class LawsoniaEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int count;
        /**
         * getList returns this field without an empty default, so callers must handle null.
         */
        private List<ListBean> list;

        public int getCount() {
            return count;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            /**
             * 价格保留服务器的格式，如 "100.00"。
             */
            private String price;

            public String getPrice() {
                return price;
            }
        }
    }
}
