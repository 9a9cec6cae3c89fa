/*
 * Gson-mapped count and money; absent keys leave both at zero.
 */
package com.zalnolix.entity;

import com.google.gson.annotations.Expose;

public class RedPacketInfo{
	//"money":--可抢的币，
	//"count":--可抢的次数
	@Expose
	public int count;
	@Expose
	public double money;

}
