/*
 * Holds query options: four date strings bound by @SerializedName to snake_case keys, a
 * serverDate, a manager list of name and userId pairs, and log types of name and value.
 */
package com.fenrarel.country.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ManagerCondition {
	@SerializedName("month_ago_date")
	public String monthDate;

	@SerializedName("three_month_ago_date")
	public String threeMonthDate;

	@SerializedName("tomorow_date")
	public String tomorowDate;

	@SerializedName("week_ago_date")
	public String weekDate;
	public String serverDate;
	public List<Manager> managerList;// 操作人

	public List<MangerLogType> managerLogType;// 业务类型

	public static class Manager {
		public String name;
		public String userId;
	}

	public static class MangerLogType {
		/**
		 * name :
		 * value :
		 */

		public String name;
		public String value;
	}
}
