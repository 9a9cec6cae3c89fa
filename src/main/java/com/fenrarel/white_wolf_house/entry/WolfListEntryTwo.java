/*
 * Serializable form of the list response: an envelope with current_time, code, success and msg
 * wraps DataBean, which holds a total and a list of ListBean rows. AnnouncedFragment receives one
 * ListBean through its arguments Bundle under the key listBean. For that reason every nested type,
 * down to TermCountdownBean, implements Serializable.
 */
package com.fenrarel.white_wolf_house.entry;

import java.io.Serializable;
import java.util.List;

/*
* 获取狼列表的实体
* */
public class WolfListEntryTwo implements Serializable {

    /**
     * current_time : 1523345615335
     * code : success
     * success : true
     * msg : 成功
     * data : {"list":[{"term_id":12,"unit_id":10,"volt":0,"line_cur":0,"response":0,"ipo_time":1523836687000,"stock_code":"FGYUEE","unit_name":"多功能温湿度计","term_code":"3812","term_num":2,"term_status":2,"term_countdown":{"day":"-1","hour":"-18","minute":"-3","second":"-13"},"term_end_time":1524008400000,"term_begin_time":1525656302000,"term_end_time_text":"2018.04.18 13:00"},{"term_id":11,"unit_id":9,"volt":0,"line_cur":0,"response":0,"ipo_time":1524981600000,"stock_code":"TMPBDD","unit_name":"数字石英钟","term_code":"3811","term_num":1,"term_status":0,"term_countdown":{"day":"0","hour":"5","minute":"40","second":"50"},"term_end_time":1526444400000,"term_begin_time":1525877427000,"term_end_time_text":"2018.05.16 13:00"}],"total":2,"unreadCount":0}
     */

    public long current_time;
    public String code;
    /**
     * Envelope success flag, kept separate from the text code and the msg.
     */
    public boolean success;
    public String msg;
    /**
     * Stays null until set, so check it before reading total or list.
     */
    public DataBean data;

    public static class DataBean implements Serializable {
        /**
         * list : [{"term_id":12,"unit_id":10,"volt":0,"line_cur":0,"response":0,"ipo_time":1523836687000,"stock_code":"FGYUEE","unit_name":"多功能温湿度计","term_code":"3812","term_num":2,"term_status":2,"term_countdown":{"day":"-1","hour":"-18","minute":"-3","second":"-13"},"term_end_time":1524008400000,"term_begin_time":1525656302000,"term_end_time_text":"2018.04.18 13:00"},{"term_id":11,"unit_id":9,"volt":0,"line_cur":0,"response":0,"ipo_time":1524981600000,"stock_code":"TMPBDD","unit_name":"数字石英钟","term_code":"3811","term_num":1,"term_status":0,"term_countdown":{"day":"0","hour":"5","minute":"40","second":"50"},"term_end_time":1526444400000,"term_begin_time":1525877427000,"term_end_time_text":"2018.05.16 13:00"}]
         * total : 2
         */

        public int total;
        public List<ListBean> list;

        /**
         * Passed between screens with Bundle.putSerializable and getSerializable. Any field type
         * added here must itself be Serializable.
         */
        public static class ListBean implements Serializable {
            /**
             * term_id : 12
             * unit_id : 10
             * volt : 0
             * line_cur : 0
             * response : 0
             * ipo_time : 1523836687000
             * stock_code : FGYUEE
             * unit_name : 多功能温湿度计
             * term_code : 3812
             * term_num : 2
             * term_status : 2
             * term_countdown : {"day":"-1","hour":"-18","minute":"-3","second":"-13"}
             * term_end_time : 1524008400000
             * term_begin_time : 1525656302000
             * term_end_time_text : 2018.04.18 13:00
             */

            public int term_id;
            public int unit_id;
            /**
             * End time kept twice, as a long and as display text in term_end_time_text.
             */
            public long term_end_time;
            public String term_end_time_text;
            public long term_begin_time;
            public String stock_code;
            public String unit_name;
            public String term_code;
            public String term_num;
            public int term_status; // 页面状态 0:报名 1:已封盘 2:公布
            /**
             * Not in the sample above. AnnouncedFragment appends the unit 元, so 101.0 shows as
             * 101.0元.
             */
            public double price;
            public long ipo_time;
            /**
             * Not in the sample above. AnnouncedFragment formats it with the pattern yyyy.MM.dd
             * HH:mm.
             */
            public long draw_time;
            /**
             * The nickname and photo are absent from the sample, so they stay null until set.
             */
            public String user_nickname; // 用户昵称
            public String user_photo; // 用户头像
            /**
             * Stays null until set.
             */
            public TermCountdownBean term_countdown;

            /**
             * Every part is a String and can be negative, as the -1, -18, -3 and -13 sample shows.
             * Parse each part and check its sign before treating it as time left.
             */
            public static class TermCountdownBean implements Serializable{
                /**
                 * day : -1
                 * hour : -18
                 * minute : -3
                 * second : -13
                 */

                public String day;
                public String hour;
                public String minute;
                public String second;
            }
        }
    }
}
