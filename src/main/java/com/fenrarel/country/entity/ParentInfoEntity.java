/*
 * Maps an object holding a nested jun_info with type, id and name strings, plus top-level
 * zhou_name and guo_name strings; jun_type stays a string even though the sample shows a digit.
 */
package com.fenrarel.country.entity;

public class ParentInfoEntity {

    /**
     * jun_info : {"jun_type":"2","jun_id":"586cbc28b19ac938632b019c","jun_name":"云南省分公司玉溪中心"}
     *
     *         "zhou_name": "80181",
     *         "guo_name": "国家名称"
     */

    public JunInfoEntity jun_info;
    public String zhou_name;
    public String guo_name;

    public static class JunInfoEntity {
        /**
         * jun_type : 2
         * jun_id : 586cbc28b19ac938632b019c
         * jun_name : 云南省分公司玉溪中心
         */

        public String jun_type;
        public String jun_id;
        public String jun_name;
    }
}
