/*
 * Models the union detail response as one root with five parts: a summary of values, the union's
 * own info, a unit list, a tax envelope (seven daily rows in the sample) and an equipment list.
 * Each part is a nested static class except equipment, which reuses UnionEquipmentsEntity. The
 * unit entries implement IUnitAdapter, so shared code can show them by picture, name and score
 * without knowing this class.
 */
package com.fenrarel.country.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 联盟详情
 */

public class FormalUnionDetailEntity {

    /**
     * districtSummary : {"district_value":600,"default_population":"63478d49-4357-11e5-854a-6c92bf50ebbc","totalChiKaTax":0,"totalRevenue":0,"actual_population":0}
     * districtInfo : {"district_union_id":"17052117354331222","district_id":1524375,"star_level":0,"name":"楚雄东华","picture":"","success_date":1495439742000,"status":2,"identity":1,"isCiShow":1,"periodSurvey":{"betweenDays":9,"currBeginDate":"2017-07-01","currEndDate":"2017-07-10"}}
     * companyList : [{"companyId":1525650,"picture":"","name":"楚雄东华支公司A","level":0,"status":3,"company_manage_name":"","create_date":1495439851000,"hold":5},{"companyId":1525694,"picture":"","name":"支公司1","level":0,"status":3,"company_manage_name":"测试领导","create_date":1495440034000,"hold":4}]
     * equipment : [{"id":24,"picture":"","name":"juhe33"},{"id":15,"picture":"","name":"局28"},{"id":16,"picture":"","name":"局27"},{"id":22,"picture":"","name":"juhe"}]
     * sevenTaxes : {"code":200,"success":true,"data":[{"date":"2017-07-01","yanTaxes":0,"kingTaxes":0,"grainTaxes":0,"fieldTaxes":0,"sugarTaxes":0,"taxes":0},{"date":"2017-07-02","yanTaxes":0,"kingTaxes":0,"grainTaxes":0,"fieldTaxes":0,"sugarTaxes":0,"taxes":0},{"date":"2017-07-03","yanTaxes":0,"kingTaxes":0,"grainTaxes":0,"fieldTaxes":0,"sugarTaxes":0,"taxes":0},{"date":"2017-07-04","yanTaxes":0,"kingTaxes":0,"grainTaxes":0,"fieldTaxes":0,"sugarTaxes":0,"taxes":0},{"date":"2017-07-05","yanTaxes":0,"kingTaxes":0,"grainTaxes":0,"fieldTaxes":0,"sugarTaxes":0,"taxes":0},{"date":"2017-07-06","yanTaxes":0,"kingTaxes":0,"grainTaxes":0,"fieldTaxes":0,"sugarTaxes":0,"taxes":0},{"date":"2017-07-07","yanTaxes":0,"kingTaxes":0,"grainTaxes":0,"fieldTaxes":0,"sugarTaxes":0,"taxes":0}]}
     */

    public DistrictSummaryEntity districtSummary;
    /**
     * Field names are the JSON keys as sent, with snake_case and camelCase mixed, so each name
     * must keep its exact spelling to be filled; isCiShi alone is read from the key isCiShow. A
     * missing object stays null.
     */
    public DistrictUnionInfoEntity districtInfo;
    /**
     * Entries deserialize as this class's UnitListEntity, not the same-named class in
     * UnionDetailEntity.
     */
    public List<UnitListEntity> companyList;
    public SevenTaxesEntity sevenTaxes;
    public List<UnionEquipmentsEntity> equipment;


    /**
     * All amounts are doubles, so both whole and fractional values fit; default_population alone
     * is a string.
     */
    public static class DistrictSummaryEntity {
        /**
         * district_value : 600
         * default_population : 63478d49-4357-11e5-854a-6c92bf50ebbc
         * totalChiKaTax : 0
         * totalRevenue : 0
         * actual_population : 0
         */

        public double district_value;
        public String default_population;
        public double totalChiKaTax;
        public double totalRevenue;
        public double actual_population;
    }

    /**
     * district_union_id is a string while district_id is an int; the sample union id has 17
     * digits, beyond the int range, while district_id fits.
     */
    public static class DistrictUnionInfoEntity {
        /**
         * district_union_id : 17052117354331222
         * district_id : 1524375
         * star_level : 0
         * name : 楚雄东华
         * picture :
         * success_date : 1495439742000
         * status : 2
         * identity : 1
         * isCiShow : 1
         * periodSurvey : {"betweenDays":9,"currBeginDate":"2017-07-01","currEndDate":"2017-07-10"}
         */

        public String district_union_id;
        public int district_id;
        public int star_level;
        public String name;
        public String picture;
        /**
         * Held as a long because values like the sample's 13-digit 1495439742000 exceed the int
         * maximum of 2147483647.
         */
        public long success_date;
        public int status;
        public int identity;
        /** 是否是 周初 ：1.是 0.不是 **/
        @SerializedName("isCiShow")
        public int isCiShi;
        public PeriodSurveyEntity periodSurvey;

        /**
         * betweenDays is a long and both dates stay strings, so any date arithmetic is left to
         * callers.
         */
        public static class PeriodSurveyEntity {
            /**
             * betweenDays : 9
             * currBeginDate : 2017-07-01
             * currEndDate : 2017-07-10
             */

            public long betweenDays;
            public String currBeginDate;
            public String currEndDate;
        }
    }

    /**
     * companyId is an int here, while UnionUnitEntity keeps it as a string, so the two need
     * conversion before their ids can be compared.
     */
    public static class UnitListEntity implements IUnitAdapter {
        /**
         * companyId : 1525650
         * picture :
         * name : 楚雄东华支公司A
         * level : 0
         * status : 3
         * company_manage_name :
         * create_date : 1495439851000
         * hold : 5
         */

        public int companyId;
        public String picture;
        public String name;
        public int level;
        public int status;
        public String company_manage_name;
        /**
         * A long for the same 13-digit range reason as success_date.
         */
        public long create_date;
        public int hold;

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
            // Widens the int level to float, so level 3 yields 3.0f; the score from this class
            // therefore carries only whole numbers.
            return level;
        }
    }

    /**
     * Wraps the tax rows in their own code, success and data fields, so the row list sits one
     * level deeper, at sevenTaxes.data.
     */
    public static class SevenTaxesEntity {
        /**
         * code : 200
         * success : true
         * data : [{"date":"2017-07-01","yanTaxes":0,"kingTaxes":0,"grainTaxes":0,"fieldTaxes":0,"sugarTaxes":0,"taxes":0},{"date":"2017-07-02","yanTaxes":0,"kingTaxes":0,"grainTaxes":0,"fieldTaxes":0,"sugarTaxes":0,"taxes":0},{"date":"2017-07-03","yanTaxes":0,"kingTaxes":0,"grainTaxes":0,"fieldTaxes":0,"sugarTaxes":0,"taxes":0},{"date":"2017-07-04","yanTaxes":0,"kingTaxes":0,"grainTaxes":0,"fieldTaxes":0,"sugarTaxes":0,"taxes":0},{"date":"2017-07-05","yanTaxes":0,"kingTaxes":0,"grainTaxes":0,"fieldTaxes":0,"sugarTaxes":0,"taxes":0},{"date":"2017-07-06","yanTaxes":0,"kingTaxes":0,"grainTaxes":0,"fieldTaxes":0,"sugarTaxes":0,"taxes":0},{"date":"2017-07-07","yanTaxes":0,"kingTaxes":0,"grainTaxes":0,"fieldTaxes":0,"sugarTaxes":0,"taxes":0}]
         */

        public String code;
        public boolean success;
        public List<DataEntity> data;

        /**
         * One row per date string; each tax amount is a double that defaults to 0.0 when its key
         * is missing.
         */
        public static class DataEntity {
            /**
             * date : 2017-07-01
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
