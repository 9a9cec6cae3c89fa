/*
 * Describes one equipment item with sixteen string fields. Numeric values such as price, days and
 * maxNum, and flags such as isUnit, arrive as text and must be parsed before use.
 */
package com.zalnolix.entity;

public class EquipItemData {
    public String id;
    public String code;
    public String name;
    public String typeName;
    public String picture;
    public String price;
    public String crtTime;
    public String version;
    public String status;
    public String description;
    public String usage;
    public String type;
    public String statusStr;
    public String isUnit;
    public String days;
    public String maxNum;
}
