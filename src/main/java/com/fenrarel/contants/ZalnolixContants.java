/*
 * Holds app-wide constants: Intent extra keys for APK downloads, a help-page link, a service phone
 * number, a parse-error message and paging defaults. getAppId picks a third-party app id by an
 * integer type code.
 */
package com.fenrarel.contants;

/**
 * @Desc 存放所有常量的地方
 */
public class ZalnolixContants {
	// 判断是否为绑定
	public static boolean binding = false;

	/**
	 * Fixed image URL for a head picture.
	 */
	public static final String testHeadUrl = "http://u1.qhimg.com//qhimg//quc//110_110//26//02//62//2602625q11584.758d37.jpg";

	/** APK下载URL */
	public static final String APK_DOWNLOAD_URL = "url";
	/** APK名字 */
	public static final String APK_DOWNLOAD_NAME = "name";
	/** APK图标 */
	public static final String APK_DOWNLOAD_ICON = "icon";
	/** 下载完成的apk */
	public static final String IS_DOWN_FINISH = "is_down_finish";
	/** 正在下载的APK */
	public static final String IS_DOWNING = "is_downing";
	/**
	 * Has the same value as ZalnolixH5Url.KNOW_MORE_ABOUT_START_ALINANCE.
	 */
	public static final String KNOW_MORE_ABOUT_START_ALINANCE = "http://bbs.service.example/forum.php?mod=viewthread&tid=79633";

	// 客服电话
	public static final String phoneNumber = "400-000-0000";

	// 解析数据错误
	public static final String DATA_PARSE_ERROR = "解析数据出错...";

	/** 默认的获取的数量 */
	public static final int PAGE_COUNT = 10;
	
	/** 默认的偏移量 */
	public static final int OFFSET_COUNT = 0;
	
	/**
	 * Page size, equal to PAGE_COUNT.
	 */
	public static final int LIMIT_COUNT =10;
	
	/** 1: qq的APP_ID, 2: 微信的APP_ID, 其他为空串 */
	public static String getAppId (int type){
		// Starts empty, so any type other than 1 or 2 falls through the switch without a match and
		// returns this empty string.
		String appId = "";
		switch (type) {
		case 1:
			appId = "YOUR_QQ_APP_ID";
			break;
		case 2:
			appId = "YOUR_WX_APP_ID";
			break;
		}
		return appId;
	}
}
