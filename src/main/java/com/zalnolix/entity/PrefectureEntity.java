/*
 * Unit name, id and applyCount as strings. toString wraps each value in quotes, so a null unitId
 * prints as unitId='null'.
 */
package com.zalnolix.entity;

public class PrefectureEntity {

    public String unitName;
    public String applyCount;
    public String unitId;

    @Override
    public String toString() {
        return "PrefectureEntity{" +
                "unitName='" + unitName + '\'' +
                ", applyCount='" + applyCount + '\'' +
                ", unitId='" + unitId + '\'' +
                '}';
    }
}
