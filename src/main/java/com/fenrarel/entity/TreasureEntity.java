/*
 * Wraps one page of account records in list. Each record exposes only getters for its code, title,
 * date text and amount, and the amount is a signed double.
 */
package com.fenrarel.entity;

import java.util.List;

/**
 * 账户流水：/v3/user/account-record 返回的 data，一页记录。
 */
public class TreasureEntity {

	private List<ListEntity> list;

	public List<ListEntity> getList() {
		return list;
	}

	/**
	 * 一条流水；date 形如 "yyyy.MM.dd HH:mm"，change 为正是收入、为负是支出。
	 */
	public static class ListEntity {

		private String code;

		private String title;

		private String date;

		private double change;

		public String getCode() {
			return code;
		}

		public String getTitle() {
			return title;
		}

		public String getDate() {
			return date;
		}

		public double getChange() {
			return change;
		}
	}
}
