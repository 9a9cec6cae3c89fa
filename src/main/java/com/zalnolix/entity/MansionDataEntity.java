/*
 * Holds a unit id and name, plus the isCheck selection flag inherited from
 * MansionPrefectureFather.
 */
package com.zalnolix.entity;

public class MansionDataEntity extends MansionPrefectureFather{

    public String unitId;
    public String unitName;
}
