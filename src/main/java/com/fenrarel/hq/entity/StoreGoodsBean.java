/*
 * Describes a store listing: dto holds totals over stockpiled goods, page holds the current page
 * of rows, and shareURL sits beside them. Row fields mix snake_case and camelCase names as they
 * stand.
 */
package com.fenrarel.hq.entity;

import java.util.List;

public class StoreGoodsBean {

    public DTO dto;
    public Page page;
    public String shareURL;

    public static class DTO {

        public int stockpileAllAmount;
        public double stockpileAllHighestIncome;
        public double stockpileAllLowestIncome;
        public double stockpileAllPrice;
    }

    public static class Page {

        public int pageNo;
        /**
         * Unlike CategoryBean, Page has no total or totalPages, so the last page cannot be read
         * from this object alone.
         */
        public List<Row> rows;
    }

    public static class Row {

        public boolean can_trade;
        /**
         * deliveryDate is a String here, while the IPO beans keep it as a long with a separate
         * formatted string.
         */
        public String deliveryDate;
        public String futures_code;
        public String futures_id;
        public double futures_price;
        public String goodsImg;
        public String goods_name;
        public String goods_no;
        public double highest_price;
        public String holder;
        public String holderType;
        public int lockedAmount;
        public double lowest_price;
        public double price;
        public String profit;
        public String properties;
        public int selledAmount;
        public String share_code;
        public int stockpileAmount;
        public String stockpile_rec_id;
        public String term_id;
        public double trade_price;
        public String version;
    }
}
