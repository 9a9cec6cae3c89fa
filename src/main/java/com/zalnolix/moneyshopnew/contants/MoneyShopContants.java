/*
 * Holds the server addresses used by the banker screens: the record, haseqt, home and detail
 * endpoints, and the introduction web page. It also holds a few boolean switches.
 */
package com.zalnolix.moneyshopnew.contants;

/**
 * 钱商流水地址集合
 */
public class MoneyShopContants {

	public static final String MONEY_HOUSE_DETAILS = "http://api.moneyhouse.example/v1/banker/record";

	public static final String MONEY_HOUSE_HASEQT = "http://api.moneyhouse.example/v1/banker/haseqt";

	/**
	 * This is the public introduction page address. The fragment opens it when the introduction
	 * area is tapped.
	 */
	public static final String MONEY_HOUSE_INTRODUCE = "http://cac.moneyhouse.example/banker-index";

	/**
	 * These three private addresses use the live, dev and test hosts of the introduction page.
	 */
	private static final String MONEY_HOUSE_INTRODUCE1 = "http://cac.moneyhouse.example/banker-index";

	private static final String MONEY_HOUSE_INTRODUCE2 = "http://cac.dev.moneyhouse.example/banker-index";

	private static final String MONEY_HOUSE_INTRODUCE3 = "http://cac.test.moneyhouse.example/banker-index";

	public static final String URL_MONEY_HOUSE = "http://api.moneyhouse.example/v1/banker/home";

	public static final String URL_MONEY_HOUSE_LIST = "http://api.moneyhouse.example/v1/banker/detail";

	/**
	 * This public flag is fixed at false.
	 */
	public static final boolean isTest = false;

	// 钱商首页介绍切换
	private static final boolean isLive = true;
	private static final boolean isDev = false;
}
