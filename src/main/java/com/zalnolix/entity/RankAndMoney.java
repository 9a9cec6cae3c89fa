/*
 * Pairs a rank string with a money string; the only constructor needs both.
 */
package com.zalnolix.entity;

/**
 * 信息中心实体类
 * 
 */
public class RankAndMoney {
	public String rank;//排名
	public String money;//金额


	public RankAndMoney(String rank, String money) {
		this.rank = rank;
		this.money = money;
	}
}
