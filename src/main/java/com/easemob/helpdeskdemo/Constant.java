/*
 * Groups shared string keys and integer codes used across the demo, such as intent extra names,
 * selection and routing codes, a message attribute key and fixed list item identifiers. It extends
 * the base constant class, so callers can reach the inherited constants through this one type as
 * well.
 */
package com.easemob.helpdeskdemo;

import com.easemob.easeui.EaseConstant;

/**
 * 常量类
 * 
 */
public class Constant extends EaseConstant{

	public static final String ACCOUNT_REMOVED = "account_removed";
	public static final String ACCOUNT_CONFLICT = "conflict";
	
	public final static String DEFAULT_ACCOUNT_PWD = "YOUR_ACCOUNT_PASSWORD";//访客
    public final static String DEFAULT_COSTOMER_ACCOUNT = "demo_agent";//客服
    public final static String DEFAULT_COSTOMER_APPKEY = "YOUR_ORG#YOUR_APP";
	
	public static final String MESSAGE_ATTR_MSGTYPE = "msgtype";
	public static final String WEICHAT_MSG = "weichat";

	
	/**********
	 * intent有关常量
	 **********/
	//账号设置中选择头像的请求码 - 用于区分头像位置
	public static final String INTENT_CODE_IMG_SELECTED_KEY =   "img_selected";
	/**
	 * The values run from 0 to 4 and pair with the INTENT_CODE_IMG_SELECTED_KEY extra above, so a
	 * receiver reads that key and compares the number against these codes.
	 */
	public static final int INTENT_CODE_IMG_SELECTED_DEFAULT =  0;
	public static final int INTENT_CODE_IMG_SELECTED_1 =  		1;
	public static final int INTENT_CODE_IMG_SELECTED_2 =  		2;
	public static final int INTENT_CODE_IMG_SELECTED_3 =  		3;
	public static final int INTENT_CODE_IMG_SELECTED_4 =  		4;
	
	// 消息跳转的情况
	public static final String MESSAGE_TO_INTENT_EXTRA = "message_to";
	/**
	 * The codes run from 0 to 6 and are read from the MESSAGE_TO_INTENT_EXTRA extra.
	 * MESSAGE_TO_OTHER, at 6, is the last value in the run.
	 */
	public static final int MESSAGE_TO_REGISTER = 0;
	public static final int MESSAGE_TO_AUTHENTICATION = 1;
	public static final int MESSAGE_TO_WITHDRAW = 2;
	public static final int MESSAGE_TO_UCARD = 3;
	public static final int MESSAGE_TO_BUY = 4;
	public static final int MESSAGE_TO_U7 = 5;
	public static final int MESSAGE_TO_OTHER = 6;

	// MODIFY 
	public static final String MODIFY_ACTIVITY_INTENT_INDEX = "index";
	public static final String MODIFY_ACTIVITY_INTENT_CONTENT = "content";
	/**
	 * These are the values for the extra named by MODIFY_ACTIVITY_INTENT_INDEX. The run goes 0 to
	 * 3 and then jumps to 6 for MODIFY_INDEX_NICK_LIUHAO, so no constant here matches 4 or 5.
	 */
	public static final int MODIFY_INDEX_DEFAULT = 0;
	public static final int MODIFY_INDEX_APPKEY = 1;
	public static final int MODIFY_INDEX_ACCOUNT = 2;
	public static final int MODIFY_INDEX_NICK = 3;
	public static final int MODIFY_INDEX_NICK_LIUHAO = 6;
	
	/**
	 * 环信有关常量
	 */
	//群聊
    public static final String GROUP_USERNAME = "item_groups";
    //聊天室
    public static final String CHAT_ROOM = "item_chatroom";
    //机器人
    public static final String CHAT_ROBOT = "item_robots";
    //新的朋友和通知
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
}
