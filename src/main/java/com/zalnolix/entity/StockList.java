/*
 * Holds one listing of stock rows with a total count. StockList and its nested RowsEntity are
 * plain holders: each setter stores its argument unchanged and each getter returns it, with no
 * validation, parsing or derived values. Every row value is a string, including amounts, prices
 * and ratios, so callers parse before any arithmetic and must handle null or non-numeric text
 * themselves.
 */
package com.zalnolix.entity;

import java.util.List;

public class StockList {

    /**
     * Stored as given; nothing here checks it against the number of rows held.
     */
    private int total;
    /**
     * Null until setRows is called; an empty list and a missing list are different states.
     */
    private List<RowsEntity> rows;

    public void setTotal(int total) {
        this.total = total;
    }

    public void setRows(List<RowsEntity> rows) {
        this.rows = rows;
    }

    public int getTotal() {
        return total;
    }

    /**
     * Returns the same list reference, so edits made through it change this object.
     */
    public List<RowsEntity> getRows() {
        return rows;
    }

    /**
     * Accessor names keep the underscores, so bean-style mappers see properties named exactly like
     * the snake_case fields, such as available_amount.
     */
    public static class RowsEntity {

        /**
         * All quantity fields are strings and are stored independently of one another.
         */
        private String amount;//总量
        private String available_amount;//可用量
        private String code;//股代码
        private String cost;//成本
        private String delegate_amount;//委托量
        private String distritions_day;//分配天数
        private String id;
        private String lock_stock;//锁定量
        /**
         * Not derived from price and amount here; each value is stored as given.
         */
        private String market_value;//市值
        private String name;//股权名
        private String price;//现价
        private String profit_and_loss;//盈亏金额
        private String profit_and_loss_ratio;//盈亏比例
        private String stock_avg_bonus;//每股分红
        /**
         * Kept as text, so callers must decide how to read its string value.
         */
        private String zombie;//是否僵尸股

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setAvailable_amount(String available_amount) {
            this.available_amount = available_amount;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setCost(String cost) {
            this.cost = cost;
        }

        public void setDelegate_amount(String delegate_amount) {
            this.delegate_amount = delegate_amount;
        }

        public void setDistritions_day(String distritions_day) {
            this.distritions_day = distritions_day;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLock_stock(String lock_stock) {
            this.lock_stock = lock_stock;
        }

        public void setMarket_value(String market_value) {
            this.market_value = market_value;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setProfit_and_loss(String profit_and_loss) {
            this.profit_and_loss = profit_and_loss;
        }

        public void setProfit_and_loss_ratio(String profit_and_loss_ratio) {
            this.profit_and_loss_ratio = profit_and_loss_ratio;
        }

        public void setStock_avg_bonus(String stock_avg_bonus) {
            this.stock_avg_bonus = stock_avg_bonus;
        }

        public void setZombie(String zombie) {
            this.zombie = zombie;
        }

        public String getAmount() {
            return amount;
        }

        public String getAvailable_amount() {
            return available_amount;
        }

        public String getCode() {
            return code;
        }

        public String getCost() {
            return cost;
        }

        public String getDelegate_amount() {
            return delegate_amount;
        }

        public String getDistritions_day() {
            return distritions_day;
        }

        public String getId() {
            return id;
        }

        public String getLock_stock() {
            return lock_stock;
        }

        public String getMarket_value() {
            return market_value;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getProfit_and_loss() {
            return profit_and_loss;
        }

        public String getProfit_and_loss_ratio() {
            return profit_and_loss_ratio;
        }

        public String getStock_avg_bonus() {
            return stock_avg_bonus;
        }

        public String getZombie() {
            return zombie;
        }
    }
}
