/*
 * Defines string constants that serve as action names or event tags, loosely grouped by feature:
 * user info, task centre, units and unions, video status and mission lists. Some values carry a
 * dotted com.zalnolix prefix and others are bare lowercase words. Every value in the class is
 * distinct, so no two constants name the same action. A sender and a listener match only when they
 * use the same string, so changing a value here changes which code pairs up.
 */
package com.zalnolix.contants;

/**
 * @Description action
 */
public class ZalnolixReceiverAction {
	public static final String SIGN_REFRESH_TODAY = "com.zalnolix.activity.refresh.today";
	public static final String CHANGE_USER_INFO_RECEIVER = "com.zalnolix.change.user_info";
	public static final String CHANGE_USER_DETAIL_RECEIVER = "com.zalnolix.change.user_detail";
	public static final String EXIT_APP_RECEIVER = "com.zalnolix.activity.exit";// 退出应用
	public static final String TGT_INVALIDE = "com.zalnolix.activity.tgt";
	public static final String TGT_MISSONN = "com.zalnolix.activity.misson";
	public static final String CHANGE_USER_INFO_MONEY = "com.zalnolix.change.user_money";// 金额
	/**
	 * The value reads as a union-creation action although the name speaks of hiding a layout;
	 * matching uses only the value.
	 */
	public static final String HIND_NO_EQUIP_LAYOUT = "com.zalnolix.activity.create.union"; // 创建联盟隐布局
	public static final String CHANGE_USER_MISSION_COUNT = "com.zalnolix.change.user_mission_count";// 已悬赏获取的任务数量
	public static final String CHANGE_USER_COLLECTIONS = "com.zalnolix.change_collections";// 伙拍创建或解散修改用户信息

	// 刷新UnitInfoFragment
	public static final String REFRESH_UNIT_INFO_FRAGMENT = "refresh_unit_info_fragment";
	// 现任期内的单位其他人查看其他单位
	public static final String REFRESH_UNION_INFO = "refresh_union_info";
	// 没有单位的人查看单位
	public static final String REFRESH_STAND_UNION_INFO = "refresh_stand_union_info";
	// 联盟创建成功刷新加盟申请列表
	public static final String REFRESH_APPLY_COUNT = "refresh_apply_count";

	// 刷新城邑列表
	public static final String REFRESH_COUNTY = "refresh_county";
	// 首页视屏播放隐藏布局
	public static final String CHANGE_VIDEO_STATUS = "com.zalnolix.change.videostatus";
	public final static String IS_LOCK = "com.zalnolix.activity.main.is_lock";
	public final static String REFRESH_TASK_CENTER = "refresh_task_center";
	public final static String REFRESH_TASK_CENTER_LIST = "refresh_task_center_list";
	public final static String TASK_ME_LOOK = "task_me_look";
	public final static String TASK_ME_JOIN = "task_me_join";
	/**
	 * The value ad_task does not follow the refresh_ wording of its neighbours, so code matching
	 * this action must use the short value.
	 */
	public final static String REFRESH_TASK_CENTER_AD = "ad_task";
	public final static String FINISH_TASK_ACTIVITY = "finish_task_activity";
	// 显示未读消息数量广播
	public final static String NOTICE_MSG_EVENT_TAG = "notice_msg_event_tgt";

	/********************* 副本订单 （红色通知、狼性值变化以及已执行、已结束状态的订单列表） *************/
	/** 刷新在别人中的列表 */
	public static final String REFRESH_LIST = "refresh_list";
	/** 不是副本订单的页面更改状态 */
	public static final String CHANGE_MISSION_LIST = "com.zalnolix.change.missions";
	/** 刷新狼人榜中的狼人信息 */
	public static final String REQUEST_WOLF_MSG = "request_wolf_msg";
}
