/*
 * Holds a history of past draws: a total count and a list of ListBean rows. Each row carries the
 * term and unit identifiers, the winner's profile fields, the price and paired times. All fields
 * are private and reached through getter and setter pairs that keep the underscore keys of the
 * sample, so term_id is read with getTerm_id().
 */
package com.fenrarel.white_wolf_house.entry;

import java.util.List;

/**
 * 获取历史出场的列表
 */
public class PastRecordEntry {
    /**
     * total : 6
     */

    private int total;
    /**
     * Defaults to null until setList is called, so check it before iterating.
     */
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One past draw row. Its ids are ints, while its codes and numbers are Strings, so compare
     * term_code and term_num with equals, not ==.
     */
    public static class ListBean {
        /**
         * id : 6
         * term_id : 3
         * stock_code : 800003
         * unit_id : 7
         * unit_name : 白狼府c
         * term_code : 3
         * term_num : 3
         * price : 101.00
         * create_date_text : 2018-04-04 16:23:31
         * create_date : 1522830211000
         * ipo_time_text : 2018-03-04 17:21:34
         * ipo_time : 1520155294000
         * update_date : 1522830211000
         * total_amount : 101.0
         */

        private int id;
        private int term_id;
        /**
         * The three user fields are absent from the sample above and default to null until set, so
         * guard any text or image load that reads them.
         */
        private String user_nickname;
        private String user_photo;
        private String user_username;
        /**
         * Stock code is text, as with 800003 in the sample, even when it looks numeric.
         */
        private String stock_code;
        private int unit_id;
        private String unit_name;
        private String term_code;
        private String term_num;
        /**
         * Price keeps the text form, for example 101.00, while total_amount holds the number
         * 101.0. Concatenating total_amount into a string prints 101.0, not 101.00.
         */
        private String price;
        private String create_date_text;
        /**
         * Each time is stored twice: as a long value here and as preformatted text in
         * create_date_text. Update both together if one of them changes.
         */
        private long create_date;
        private String ipo_time_text;
        private long ipo_time;
        private long update_date;
        private double total_amount;
        /**
         * video_link has a getter but no setter, so code outside this class can only read it.
         */
        private String video_link;

        /**
         * Returns the numeric amount. Use getPrice for the text form that the server sent.
         */
        public double getTotal_amount() {
            return total_amount;
        }

        public void setTotal_amount(double total_amount) {
            this.total_amount = total_amount;
        }

        /**
         * Returns null whenever no link has been set.
         */
        public String getVideo_link() {
            return video_link;
        }
        /**
         * Raw ipo time, paired with getIpo_time_text for display.
         */
        public long getIpo_time() {
            return ipo_time;
        }

        public void setIpo_time(long ipo_time) {
            this.ipo_time = ipo_time;
        }

        public int getTerm_id() {
            return term_id;
        }

        public void setTerm_id(int term_id) {
            this.term_id = term_id;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public void setUser_nickname(String user_nickname) {
            this.user_nickname = user_nickname;
        }

        public String getStock_code() {
            return stock_code;
        }

        public void setStock_code(String stock_code) {
            this.stock_code = stock_code;
        }

        public int getUnit_id() {
            return unit_id;
        }

        public void setUnit_id(int unit_id) {
            this.unit_id = unit_id;
        }

        public String getTerm_code() {
            return term_code;
        }

        public void setTerm_code(String term_code) {
            this.term_code = term_code;
        }

        /**
         * Row id, distinct from getTerm_id and getUnit_id.
         */
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getTerm_num() {
            return term_num;
        }

        public void setTerm_num(String term_num) {
            this.term_num = term_num;
        }

        public long getCreate_date() {
            return create_date;
        }

        public void setCreate_date(long create_date) {
            this.create_date = create_date;
        }

        public String getIpo_time_text() {
            return ipo_time_text;
        }

        public void setIpo_time_text(String ipo_time_text) {
            this.ipo_time_text = ipo_time_text;
        }

        public String getUser_photo() {
            return user_photo;
        }

        public void setUser_photo(String user_photo) {
            this.user_photo = user_photo;
        }

        public long getUpdate_date() {
            return update_date;
        }

        public void setUpdate_date(long update_date) {
            this.update_date = update_date;
        }

        public String getCreate_date_text() {
            return create_date_text;
        }

        public void setCreate_date_text(String create_date_text) {
            this.create_date_text = create_date_text;
        }

        public String getUser_username() {
            return user_username;
        }

        public void setUser_username(String user_username) {
            this.user_username = user_username;
        }

        public String getUnit_name() {
            return unit_name;
        }

        public void setUnit_name(String unit_name) {
            this.unit_name = unit_name;
        }
    }
}
