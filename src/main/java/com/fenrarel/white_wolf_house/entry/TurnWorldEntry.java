/*
 * Model of a page of records, each with a term number, price and purchase time as strings and an
 * integer status.
 */
package com.fenrarel.white_wolf_house.entry;

import java.util.List;

/**
 * 翻天符购买记录：/white-wolf/ftf-buy-list 返回的 data。
 */
public class TurnWorldEntry {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        /**
         * term_num and price stay strings as received; no numeric parsing happens here.
         */
        private String term_num;
        private String price;
        /**
         * 带“年月日”的购买时间文字。
         */
        private String buy_time_text;
        /**
         * 0 失效，1 有效。
         */
        private int status;

        public String getTerm_num() {
            return term_num;
        }

        public String getPrice() {
            return price;
        }

        public String getBuy_time_text() {
            return buy_time_text;
        }

        public int getStatus() {
            return status;
        }
    }
}
