/*
 * Flat public-field record of sign-in data: flags, gift info, a work-state value with its name and
 * ratio, and lists of days and date strings.
 */
package com.fenrarel.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SignDataProtocol {

	public int type;// 1/判断图片类型 上为真人，下为y头像
	public boolean check_im;// 是否补签
	public String getGiftDate;// 领取日期
	public String youxiu, putong, lanren, jiangshi;
	public String giftId;
	public boolean is_check;
	public String continue_day;
	public String workStateName;
	public float workStateRatio;
	/**
	 * Boxed Integers, so elements may be null.
	 */
	public List<Integer> days;
	public List<String> dateTime;
	public boolean isOpen;// 今日是否开启会见
	public boolean isRemind;
	public boolean hasGift;
	
	/**
	 * Gson reads this from the key workState, the same as the field name.
	 */
	@SerializedName("workState")
	public int workState;
}
