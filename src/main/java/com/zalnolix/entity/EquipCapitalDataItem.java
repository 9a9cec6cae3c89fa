/*
 * One name and money pair; money stays a string and is not parsed here.
 */
package com.zalnolix.entity;

public class EquipCapitalDataItem {
    public String name;
    public String money;
}
