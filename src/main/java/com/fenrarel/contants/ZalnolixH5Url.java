/*
 * Holds the web-page URLs that the app opens for help, introduction, coupon, check-in and invite
 * pages. Each is a fixed string with no parameters added at run time.
 */
package com.fenrarel.contants;

/**
 * H5地址
 */
public class ZalnolixH5Url {

    /** 玩法说明的URL */
    public static final String PLAY_ZALNOLIX = "http://cdn.service.example/ui/mobile/treasury/index.html";
    
	/**
	 * Has the same value as ZalnolixContants.KNOW_MORE_ABOUT_START_ALINANCE, so a change to that
	 * link has to be made in both places.
	 */
	public static final String KNOW_MORE_ABOUT_START_ALINANCE = "http://bbs.service.example/forum.php?mod=viewthread&tid=79633";
    
	/**
	 * Introduction page on the same CDN host as PLAY_ZALNOLIX.
	 */
	public static final String ZALNOLIX_INTRODUCE_MANSION = "http://cdn.service.example/ui/mobile/f-income/index.html";

	/*** 通卡券码移动端 **/
	public static final String ZALNOLIX_CARD ="http://m.coupon.service.example/ticket?appversion=4.2.1";
	
	/**
	 * Ticket transform page on the mobile site.
	 */
	public static final String TICKET_TRANSFORM = "http://m.service.example/ticket/transform";
	/** 有礼说明 */
	public static final String PLAY_EXPLAIN = "http://cdn.service.example/ui/mobile/playInstructions/playInstructions.html";
	/** 签到说明*/
	public static final String SIGNIN_ABOUT="http://m.service.example/checkin/about";
	
	/** 氏族邀请成员 */
	public static final String ANCESTORS_CALL_IN_URL="http://mk.service.example/menke-invite/share";
	/** 申请加入氏族 */
	public static final String ANCESTORS_JOIN_IN_URL = "http://mk.service.example/menke-invite/not-menke";

}
