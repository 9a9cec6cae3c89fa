/*
 * Wraps the equipment check reply. Both success and the boolean answer sit one level down under
 * data, and they stay false when absent.
 */
package com.zalnolix.entity;

/**
 * 钱庄装备检查：/v1/banker/haseqt 的返回，data.data 为 true 表示用户有装备，可看收支。
 */
public class MoneyHouseHaseqtEntity {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        private boolean success;
        private boolean data;

        public boolean isSuccess() {
            return success;
        }

        public boolean isData() {
            return data;
        }
    }
}
