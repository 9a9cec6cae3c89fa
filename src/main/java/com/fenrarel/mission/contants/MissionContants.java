package com.fenrarel.mission.contants;

/**
 *任务相关的常量
 */
public class MissionContants {

    /**是否存在新任务 **/
    public static final String HAS_NEW_MISSION="has_new_mission";



}
