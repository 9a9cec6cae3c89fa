/*
 * Holds shared, mutable year, month and day strings, initially empty.
 */
package com.fenrarel.country.constants;

/**
 * 存放界面用到的公共常量
 * 
 */
public class Constans {

	/** 格式化日期 */
	public static String year = "";
	public static String month = "";
	public static String day = "";

}
