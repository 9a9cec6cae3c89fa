/*
 * Nests the response payload under data: a code, a success flag held as a string, a total amount,
 * and two lists. One list holds per-currency banker entries and the other holds dated statistics
 * entries.
 */
package com.zalnolix.entity;

import java.util.List;

public class MoneyHouseDetailsTitle {
    public MoneyHouseDetailsTitleData data;

    /**
     * This is a non-static inner class, so creating one with new needs an enclosing
     * MoneyHouseDetailsTitle instance. Its two nested item classes likewise need an instance of
     * this class.
     */
    public class MoneyHouseDetailsTitleData{
        public String code;        //错误码

        public String success;     //判断是否请求成功 true or false
        public String amount;      //总数的钱币
        public List<MoneyHouseDetailsTitleList> banker;
        public List<MoneyHouseDetailStatistics> statistics;

        public class MoneyHouseDetailsTitleList{
            public String type;    //代码
            public String name;    // 钱币中文
            public String amount;  // 金额
            public String icon;    // 钱币图标
            public String percent; // 百分比
        }

        /**
         *钱币消息
         */
        public class MoneyHouseDetailStatistics{
            public String date;      //　日期时间戳
            public String amount;    //　金额
            /**
             * Text form of the date, kept next to the timestamp; nothing here keeps the two in
             * step.
             */
            public String dateStr;
        }
    }


}
