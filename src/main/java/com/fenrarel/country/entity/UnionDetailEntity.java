/*
 * Models the detail of a union being applied to. It has the same five parts as
 * FormalUnionDetailEntity but its own nested classes and different root keys: districtUnionInfo
 * instead of districtInfo, and unitList instead of companyList. No @SerializedName is used, so
 * each key must match its field name exactly. Equipment again reuses UnionEquipmentsEntity, and
 * the unit entries implement IUnitAdapter.
 */
package com.fenrarel.country.entity;

import java.util.List;

/**
 * 申请联盟详情
 */

public class UnionDetailEntity {

    /**
     * districtSummary : {"districtValue":600,"defaultPopulation":"","totalChiKaTax":164950,"totalRevenue":1064949.99998,"actualPopulation":0}
     * districtUnionInfo : {"districtUnionId":"17033021514493930","districtId":80181,"starLevel":5,"name":"北票","picture":"","successDate":1495006462000,"status":1,"identity":1,"apply_num":0}
     * unitList : [{"companyId":222,"picture":"","name":"测试北票测三角形的法师斯蒂芬ynm1","level":0,"status":3,"company_manage_name":"leader4","hold":8,"create_date":1495006437000},{"companyId":221,"picture":"","name":"leader2","level":0,"status":3,"company_manage_name":"leader2","hold":3,"create_date":1495006294000}]
     * equipment : [{"id":1,"picture":"","name":"牛几几"},{"id":5,"picture":"","name":"ceshi23"},{"id":4,"picture":"","name":"测试4"},{"id":3,"picture":"","name":"测试1111"},{"id":6,"picture":"","name":"ceshi2"},{"id":12,"picture":"","name":"牛几5"}]
     * sevenTaxes : {"code":200,"success":true,"data":[{"date":"2017-05-09","yanTaxes":0,"kingTaxes":0,"grainTaxes":0,"fieldTaxes":0,"sugarTaxes":0,"taxes":0},{"date":"2017-05-10","yanTaxes":0,"kingTaxes":0,"grainTaxes":0,"fieldTaxes":0,"sugarTaxes":0,"taxes":0},{"date":"2017-05-11","yanTaxes":0,"kingTaxes":0,"grainTaxes":0,"fieldTaxes":0,"sugarTaxes":0,"taxes":0},{"date":"2017-05-12","yanTaxes":0,"kingTaxes":0,"grainTaxes":0,"fieldTaxes":0,"sugarTaxes":0,"taxes":0},{"date":"2017-05-13","yanTaxes":0,"kingTaxes":0,"grainTaxes":0,"fieldTaxes":0,"sugarTaxes":0,"taxes":0},{"date":"2017-05-14","yanTaxes":0,"kingTaxes":0,"grainTaxes":0,"fieldTaxes":0,"sugarTaxes":0,"taxes":0},{"date":"2017-05-15","yanTaxes":0,"kingTaxes":0,"grainTaxes":0,"fieldTaxes":0,"sugarTaxes":0,"taxes":0}]}
     */

    public DistrictSummaryEntity districtSummary;
    public DistrictUnionInfoEntity districtUnionInfo;
    public SevenTaxesEntity sevenTaxes;
    public List<UnitListEntity> unitList;
    public List<UnionEquipmentsEntity> equipment;


    /**
     * Has the same fields and types as FormalUnionDetailEntity.DistrictSummaryEntity but is a
     * distinct type, so values must be copied field by field to move between the two.
     */
    public static class DistrictSummaryEntity {
        /**
         * districtValue : 600
         * defaultPopulation :
         * totalChiKaTax : 164950
         * totalRevenue : 1064949.99998
         * actualPopulation : 0
         */

        public double district_value;
        public String default_population;
        public double totalChiKaTax;
        public double totalRevenue;
        public double actual_population;
    }

    /**
     * Compared with the formal variant, this one has district_name instead of name and adds
     * apply_num, covenant_period and contract_period. It lacks the isCiShow flag and the period
     * survey.
     */
    public static class DistrictUnionInfoEntity {
        /**
         * districtUnionId : 17033021514493930
         * districtId : 80181
         * starLevel : 5
         * name : 北票
         * picture :
         * successDate : 1495006462000
         * status : 1
         * identity : 1
         * apply_num : 0
         */

        public String district_union_id;
        /**
         * district_id is an int, while district_union_id stays a string, since ids like the
         * sample's 17-digit one exceed the int range.
         */
        public int district_id;
        public String district_name;
        public int star_level;
        public String picture;
        /**
         * Held as a long because values like 1495006462000 exceed the int maximum of 2147483647.
         */
        public long success_date;
        public int status;
        public int identity;
        /**
         * Ints default to 0 when absent, so a missing apply_num looks the same as a real count of
         * 0.
         */
        public int apply_num;
        /**
         * 加入时间
         **/
        public int covenant_period;
        /**
         * 超过时间
         **/
        public int contract_period;
    }

    /**
     * Uses the same adapter mapping as the formal variant: getUrl gives picture, getName gives
     * name, and getScore widens level, so level 0 becomes 0.0f.
     */
    public static class UnitListEntity implements IUnitAdapter {
        /**
         * companyId : 222
         * picture :
         * name : 测试北票测三角形的法师斯蒂芬ynm1
         * level : 0
         * status : 3
         * company_manage_name : leader4
         * hold : 8
         * create_date : 1495006437000
         */

        public int companyId;
        public String picture;
        public String name;
        public int level;
        public int status;
        public String company_manage_name;
        public int hold;
        public long create_date;

        @Override
        public String getUrl() {
            return picture;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public float getScore() {
            return level;
        }
    }

    /**
     * Has the same envelope shape as in FormalUnionDetailEntity; a null data list means the key
     * was absent, while an empty one means no rows were sent.
     */
    public static class SevenTaxesEntity {
        /**
         * code : 200
         * success : true
         * data : [{"date":"2017-05-09","yanTaxes":0,"kingTaxes":0,"grainTaxes":0,"fieldTaxes":0,"sugarTaxes":0,"taxes":0},{"date":"2017-05-10","yanTaxes":0,"kingTaxes":0,"grainTaxes":0,"fieldTaxes":0,"sugarTaxes":0,"taxes":0},{"date":"2017-05-11","yanTaxes":0,"kingTaxes":0,"grainTaxes":0,"fieldTaxes":0,"sugarTaxes":0,"taxes":0},{"date":"2017-05-12","yanTaxes":0,"kingTaxes":0,"grainTaxes":0,"fieldTaxes":0,"sugarTaxes":0,"taxes":0},{"date":"2017-05-13","yanTaxes":0,"kingTaxes":0,"grainTaxes":0,"fieldTaxes":0,"sugarTaxes":0,"taxes":0},{"date":"2017-05-14","yanTaxes":0,"kingTaxes":0,"grainTaxes":0,"fieldTaxes":0,"sugarTaxes":0,"taxes":0},{"date":"2017-05-15","yanTaxes":0,"kingTaxes":0,"grainTaxes":0,"fieldTaxes":0,"sugarTaxes":0,"taxes":0}]
         */

        public String code;
        public boolean success;
        public List<DataEntity> data;

        /**
         * Each row keys its taxes by a date string, and every tax amount is a double.
         */
        public static class DataEntity {
            /**
             * date : 2017-05-09
             * yanTaxes : 0
             * kingTaxes : 0
             * grainTaxes : 0
             * fieldTaxes : 0
             * sugarTaxes : 0
             * taxes : 0
             */

            public String date;
            public double yanTaxes;
            public double kingTaxes;
            public double grainTaxes;
            public double fieldTaxes;
            public double sugarTaxes;
            public double taxes;
        }
    }
}
