/*
 * Holds the banker home reply. It has an overall success flag, then under data.data the total
 * amount, the list of tax types that make it up, and the daily totals for the chart. Unlike
 * MoneyHouseHaseqtEntity, success here sits on the outer object.
 */
package com.zalnolix.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 钱庄首页（收入或支出）：/v1/banker/home 的返回，data.data 中有总额、各税种和七日统计。
 */
public class MoneyHouseHomeEntity {

    private boolean success;
    private DataEntity data;

    public boolean isSuccess() {
        return success;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        private DataDetailEntity data;

        public DataDetailEntity getData() {
            return data;
        }

        public static class DataDetailEntity {

            /**
             * Total for the page; each BankerEntity's amount and percent break it down by tax
             * type.
             */
            private double amount;
            /**
             * Both lists stay null, not empty, when the response leaves them out.
             */
            private List<BankerEntity> banker;
            private List<StatisticsEntity> statistics;

            public double getAmount() {
                return amount;
            }

            public List<BankerEntity> getBanker() {
                return banker;
            }

            public List<StatisticsEntity> getStatistics() {
                return statistics;
            }

            /**
             * 一个税种；整个列表经 Intent 传给明细页，所以是 Serializable。
             */
            public static class BankerEntity implements Serializable {

                private int type;
                private String name;
                private String icon;
                private double amount;
                /**
                 * 占比（0~1）。
                 */
                private double percent;

                public int getType() {
                    return type;
                }

                public String getName() {
                    return name;
                }

                public String getIcon() {
                    return icon;
                }

                public double getAmount() {
                    return amount;
                }

                public double getPercent() {
                    return percent;
                }
            }

            /**
             * 一天的合计；date 为毫秒时间戳。
             */
            public static class StatisticsEntity {

                /**
                 * A long, so a millisecond timestamp fits; an int would overflow.
                 */
                private long date;
                private double amount;

                public long getDate() {
                    return date;
                }

                public double getAmount() {
                    return amount;
                }
            }
        }
    }
}
