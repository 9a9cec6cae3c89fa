/*
 * Static formatting helpers: double2string renders a number with three decimals and at least one
 * integer digit, and formatDate renders epoch milliseconds as month-day.
 */
package com.zalnolix.moneyshopnew.util;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

public class MyUtils {

	
	/**
	 * 将数字转换为3位小数字符串
	 * @param num
	 */
	public static String double2string(Double num){
		DecimalFormat df = new DecimalFormat("######0.000");   
		return df.format(num);   
	}
	
	/**
	 * 获取指定时间  月-日
	 * @param num
	 */
	public static String formatDate(long num){
		SimpleDateFormat format = new SimpleDateFormat("MM-dd");   
		return format.format(num);   
	}
	 
}
