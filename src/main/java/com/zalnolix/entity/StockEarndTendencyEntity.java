/*
 * Holds earnings by day. Index i of mmddList labels earnList.get(i), the same values-and-dates
 * pair that OldTestLineChartView.setData takes.
 */
package com.zalnolix.entity;

import java.util.List;

/**
 * 股权收益趋势：/myAccount/earn-tendency 的返回，data 中日期和收益两个列表一一对应。
 */
public class StockEarndTendencyEntity {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        private List<String> mmddList;
        private List<Double> earnList;

        public List<String> getMmddList() {
            return mmddList;
        }

        public List<Double> getEarnList() {
            return earnList;
        }
    }
}
