/*
 * Holds the database file names and two families of int type codes, prefixed PAGE_CACHE_DATA_TYPE_
 * and CACHE_DATA_TYPE_. The two families reuse the same small numbers, so a code means something
 * only within its own family and should be compared only with codes of that family.
 */
package com.zalnolix.databases.contants;

public class DatabaseContants {

    /**
     * DB_NAME and MAIN_DATABASE_NAME are different file names, and neither is the db_zalnolix.db
     * file that DbUtil opens.
     */
    public static final String DB_NAME = "utouuim.db";

    /**
     * 主数据库
     */
    public static final String MAIN_DATABASE_NAME = "zalnolix.db";
    /**
     * 第一页的数据缓存
     */
    public static final int PAGE_CACHE_DATA_TYPE_MISSION_DEFAULT = 1;
    //--------------------------stock----------------------------------------
    /**
     * 股票列表缓存
     */
    public static final int PAGE_CACHE_DATA_TYPE_STOCK_LIST = 2;
    //------------------------信任-----------------------------
    //资产统计和人员统计
    public static final int PAGE_CACHE_DATA_TYPE_WEALTH_ASSETS = 3;
    //全部人员汇总
    public static final int PAGE_CACHE_DATA_TYPE_WEALTH_PERSON_ALL = 4;
    //一级人员数据
    public static final int PAGE_CACHE_DATA_TYPE_WEALTH_PERSON_LV1 = 5;
    //二级人员数据
    public static final int PAGE_CACHE_DATA_TYPE_WEALTH_PERSON_LV2 = 6;
    //三级人员数据
    public static final int PAGE_CACHE_DATA_TYPE_WEALTH_PERSON_LV3 = 7;
    //四级人员数据
    public static final int PAGE_CACHE_DATA_TYPE_WEALTH_PERSON_LV4 = 8;
    //一级人员待完成任务数据
    public static final int PAGE_CACHE_DATA_TYPE_WEALTH_PERSON_MISSION_LV1 = 9;
    //二级人员待完成任务数据
    public static final int PAGE_CACHE_DATA_TYPE_WEALTH_PERSON_MISSION_LV2 = 10;
    //三级人员待完成任务数据
    public static final int PAGE_CACHE_DATA_TYPE_WEALTH_PERSON_MISSION_LV3 = 11;
    //四级人员待完成任务数据
    public static final int PAGE_CACHE_DATA_TYPE_WEALTH_PERSON_MISSION_LV4 = 12;
    //五级人员待完成任务数据
    public static final int PAGE_CACHE_DATA_TYPE_WEALTH_PERSON_MISSION_LV5 = 13;
    //股东更多数据
    public static final int PAGE_CACHE_DATA_TYPE_STOCK_COLLECTION = 14;
    //股票认购历史记录
    public static final int PAGE_CACHE_DATA_TYPE_STOCK_SUBSCRIBE_HISTORY = 14;
    //股票认购详情接口
    public static final int PAGE_CACHE_DATA_TYPE_STOCK_SUBSCRIBE_DETAIL = 15;
    //股票党建认购成功
    public static final int PAGE_CACHE_DATA_TYPE_STOCK_SUBSCRIBE_CURRENT = 16;
    //-----------------------------------------------------------------------



    public static final int CACHE_DATA_TYPE_USER_INFO_DETAIL = 1;
    /**
     * The CACHE_DATA_TYPE_ codes run from 1 to 12 but are declared out of order, with 3, 4 and 5
     * at the end of the class, so scan the whole list before choosing a number for a new code.
     */
    public static final int CACHE_DATA_TYPE_USER_INFO = 2;
    public static final int CACHE_DATA_TYPE_STOCK_USER_INFO = 6;
    public static final int CACHE_DATA_TYPE_STOCK_SUBSCRIBE_LIST = 12;
    /**
     * When one of these codes is passed to a cache helper's select, it is compared by equality
     * with the stored Type column, so renumbering a code that rows were saved under makes those
     * rows unreachable.
     */
    public static final int CACHE_DATA_TYPE_WEALTH_PERTAIN = 7;//股票信任收益信息
    public static final int CACHE_DATA_TYPE_WEALTH_INFO = 8;//信任收益信息
    //------------------------------------------
    //资产统计和人员统计
    public static final int CACHE_DATA_TYPE_WEALTH_STATISTICS_POPULATIO = 9;//人口统计
    public static final int CACHE_DATA_TYPE_WEALTH_STATISTICS_CENTURION = 10;//股票资产统计
    public static final int CACHE_DATA_TYPE_WEALTH_PERSON_INFO = 11;//人员信息
    //----------------------------------------------------------------------------






    /**
     * 大盘接口
     */
    public static final int CACHE_DATA_TYPE_STOCK_MARKETINFO = 3;
    /**
     * 股票列表缓存
     * 五档接口
     */
    public static final int CACHE_DATA_TYPE_STOCK_FIVERANGE = 4;
    /**
     * 股票列表缓存
     * 分时接口
     */
    public static final int CACHE_DATA_TYPE_STOCK_BOUNSDAY = 5;
}
