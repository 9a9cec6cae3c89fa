package com.zalnolix.entity;

/**
 * 股权收益
 * 
 */
public class StockEarnings {
	public String totalEarnings;  //总收益
	public String monthEarnings;  //月收益
	public String earnings;       //预计收益
	/**
	 * Every value here is text, so parse before summing earnings.
	 */
	public String stock_amount;
	public String today_income;   //今天的 收益
	public String day;
}
