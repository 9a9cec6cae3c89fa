/*
 * Holds a company id and name as two strings.
 */
package com.zalnolix.entity;

public class PrefectureMansionData {
    //用于 单位分公司和单位地区，存储公司和id
    public String company_id;
    public String company_name;
}
