package com.fenrarel.contants;

/**
 * @Desc 用于在SharedPreferences中存放数据的key值
 */
public class ZalnolixUserPreferences {

	/** 账户余额 */
	public static final String ACCOUNT_BALANCE = "account_balance";

	/** 可提现福币(主要用于金库中提现) */
	public static final String AMOUNT = "amount";

	/** 等级 */
	public static final String LEVEL = "level";

	/** 属性名保持和返回名称一致 */
	public static final String ACCOUNT_THRESHOLD_AMOUNT = "account_threshold_amount";

	/** 糖数量  */
	public static final String SUGAR_NUM = "sugar_num";

	/** 眼睛是否睁开  */
	public static final String EYE_IS_OPEN="eye_is_open";
	
	//账面金额
	public static final String UNCASH_AMOUNT="uncash_amount";
	
	/**
	 * 签到提醒
	 */
	public static final String SIGN_REMIND = "sign_remind";
	
}
