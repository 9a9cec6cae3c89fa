/*
 * Serializable form of the details response, made of a unit block, a term block and a current_time
 * value. The nested types implement Serializable too, so the object can be serialized as a whole,
 * and its fields are public and read directly.
 */
package com.fenrarel.white_wolf_house.entry;

import java.io.Serializable;

/**
 * 获取白狼府详情的实体类
 */
public class WhiteWoifHouseDetailsEntry implements Serializable{

    /**
     * unit_info : {"unit_name":"数字石英钟","unit_id":9,"term_id":11,"stock_code":"TMPBDD","term_code":"3811","ipo_time":1524981600000}
     * term_info : {"id":"11","num":1,"begin_time":1523234027000,"end_time":1526444400000,"status":0}
     * current_time : 1523341132000
     */

    public UnitInfoBean unit_info;
    /**
     * Its id and num are Strings, while UnitInfoBean keeps term_id as an int. Convert one side
     * before matching them, for example 11 against "11".
     */
    public TermInfoBean term_info;
    /**
     * Server time sent with the response, separate from the term's begin_time and end_time.
     */
    public long current_time;

    public static class UnitInfoBean implements Serializable{
        /**
         * unit_name : 数字石英钟
         * unit_id : 9
         * term_id : 11
         * stock_code : TMPBDD
         * term_code : 3811
         * ipo_time : 1524981600000
         */

        public String unit_name;
        public int unit_id;
        public int term_id;
        public String stock_code;
        public String term_code;
        public long ipo_time;
    }

    public static class TermInfoBean implements Serializable{
        /**
         * id : 11
         * num : 1
         * begin_time : 1523234027000
         * end_time : 1526444400000
         * status : 0
         */

        public String id;
        public String num;
        public long begin_time;
        public long end_time;
        /**
         * Status code as an int, 0 in the sample.
         */
        public int status;
    }
}
