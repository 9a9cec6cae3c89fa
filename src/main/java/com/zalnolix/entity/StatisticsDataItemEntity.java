/*
 * Holds parallel string lists for dates and three series, plus per-series maxima and sums as
 * strings. Nothing here checks that the lists share a length or that the maxima match the lists.
 */
package com.zalnolix.entity;

import java.util.List;

public class StatisticsDataItemEntity {

    /*7天数据*/
    public List<String> dateList;       //日期列表
    public List<String> recruitSumList; //招募的列表
    public List<String> allowSumList;
    public List<String> talentSumList;  //　天赋的列表
    public String allowSumMax;
    public String talentSumMax; // 天赋
    public String recruitSumMax;//　招募
    public String allowSum;
    public String talentSum;    //天赋
    public String recruitSum;   //招募
}
