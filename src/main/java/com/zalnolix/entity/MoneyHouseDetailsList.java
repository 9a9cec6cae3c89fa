/*
 * Mirrors the nested response of the banker record call, so each level is read in turn:
 * getData().getData().getRows().
 */
package com.zalnolix.entity;

import java.util.List;

/**
 * 钱庄某一税种的明细：/v1/banker/record 的返回，记录在 data.data.rows 中。
 */
public class MoneyHouseDetailsList {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        private DataEntityItem data;

        public DataEntityItem getData() {
            return data;
        }

        public static class DataEntityItem {

            /**
             * No field is initialised, so any level the response omits stays null rather than
             * becoming an empty list; callers walking the chain can meet null at each step.
             */
            private List<RowsEntity> rows;

            public List<RowsEntity> getRows() {
                return rows;
            }

            public static class RowsEntity {

                private String name;
                private double amount;
                private String createTimeFormat;

                public String getName() {
                    return name;
                }

                public double getAmount() {
                    return amount;
                }

                public String getCreateTimeFormat() {
                    return createTimeFormat;
                }
            }
        }
    }
}
