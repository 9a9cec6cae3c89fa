/*
 * Two count strings; parse both before comparing them.
 */
package com.zalnolix.entity;

public class PurchaseQuantityData{
	public String hasCnt;//现有数量
	public String canBuyCnt;//限制购买数量
}
