/*
 * Model of a response whose data holds a list of options, each pairing display text with the value
 * sent back when that option is chosen.
 */
package com.fenrarel.white_wolf_house.entry;

import java.util.List;

/**
 * 翻天符记录的期次时间筛选项：/white-wolf/term-time-list 的返回。
 */
public class TermTimeEntry {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * getList returns this field directly with no empty default, so callers must handle null.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            /**
             * 按钮上显示的文字。
             */
            private String term_time_text;
            /**
             * 选中后作为 termTime 发回服务器的值。
             */
            private String term_time_value;

            public String getTerm_time_text() {
                return term_time_text;
            }

            public String getTerm_time_value() {
                return term_time_value;
            }
        }
    }
}
