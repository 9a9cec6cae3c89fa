/*
 * Maps one district list item. period is a nested object whose end and create times stay unparsed
 * strings, and apply_num, absent from the sample, remains 0 when missing.
 */
package com.fenrarel.country.entity;

public class DistrictListItemEntity {

    /**
     * district_id : d2b06279-416b-11e6-9426-6c92bf50ebbc
     * district_name : 楚雄东华
     * district_union_level : 0
     * unit_count : 0
     * picture :
     * type : 1
     * period : {"end_time":"2017-07-11","create_time":"2017-05-01"}
     */

    public String district_id;
    public String district_name;
    public int district_union_level;
    public int unit_count;
    public String picture;
    public int type;
    public Period period;
    /** 申请人数 */
    public int apply_num;

    public static class Period {
        /**
         * end_time : 2017-07-11
         * create_time : 2017-05-01
         */

        public String end_time;
        public String create_time;
    }
}
