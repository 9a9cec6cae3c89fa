package com.zalnolix.protocol;

/**
 * Describes the parent divisions of a mansion: zhou_name and guo_name as strings, and jun_info as
 * a nested JunInfoBean with a type, name and numeric id. Fields are private, with plain getters
 * and setters. The field names match the JSON keys in the sample comment, so renaming one breaks
 * that mapping for parsers that bind by field name, such as Gson.
 */
public class MansionParentsInfo {

    /**
     * zhou_name : 幽州
     * guo_name : 邯郸
     * jun_info : {"jun_type":"BUILD","jun_name":"邯北","jun_id":11014}
     */

    private String zhou_name;
    private String guo_name;
    private JunInfoBean jun_info;

    public String getZhou_name() {
        return zhou_name;
    }

    public void setZhou_name(String zhou_name) {
        this.zhou_name = zhou_name;
    }

    public String getGuo_name() {
        return guo_name;
    }

    public void setGuo_name(String guo_name) {
        this.guo_name = guo_name;
    }

    public JunInfoBean getJun_info() {
        return jun_info;
    }

    public void setJun_info(JunInfoBean jun_info) {
        this.jun_info = jun_info;
    }

    /**
     * Static nested class for the jun_info object; jun_id is a primitive int, so it stays 0 until
     * set.
     */
    public static class JunInfoBean {
        /**
         * jun_type : BUILD
         * jun_name : 邯北
         * jun_id : 11014
         */

        private String jun_type;
        private String jun_name;
        private int jun_id;

        public String getJun_type() {
            return jun_type;
        }

        public void setJun_type(String jun_type) {
            this.jun_type = jun_type;
        }

        public String getJun_name() {
            return jun_name;
        }

        public void setJun_name(String jun_name) {
            this.jun_name = jun_name;
        }

        public int getJun_id() {
            return jun_id;
        }

        public void setJun_id(int jun_id) {
            this.jun_id = jun_id;
        }
    }
}
