/*
 * Wraps one StatisticsDataItemEntity under the sevenDays field.
 */
package com.zalnolix.entity;

public class StatisticsDataEntity {
    /*7天的数据*/
    public StatisticsDataItemEntity sevenDays;          //7天的数据
}
