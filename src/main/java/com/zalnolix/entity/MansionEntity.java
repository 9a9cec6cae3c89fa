/*
 * Unit name, id and applyCount, all stored as strings.
 */
package com.zalnolix.entity;

public class MansionEntity {

    public String unitName;
    public String applyCount;
    public String unitId;
}
