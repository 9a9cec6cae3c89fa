/*
 * Describes one mission: ids, names, media, awards, status and dates, plus nested preTax and
 * actual objects. Gson maps snake_case keys to camelCase fields where @SerializedName is given,
 * and the other fields keep their key names.
 */
package com.fenrarel.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MissionDetailsEntity {

	public int id;
	public String name;
	public int type_id;
	public String type_name;
	public List<Picture> pictures;
	public String video;
	public String description;
	public String link;
	public int award_exp;
	public int award_gold;
	public int view_count;

	// 是否允许加速
	public boolean can_speed;

	public int status;

	// 创建时间
	@SerializedName("create_date")
	public String createDate;

	// 完成时间
	@SerializedName("finish_date")
	public String finishDate;

	/**
	 * pre_msg is a top-level string separate from PreTax.msg; each is set from its own key.
	 */
	public String pre_msg;

	@SerializedName("pre_tax")
	public PreTax preTax;

	// 是否允许放弃
	@SerializedName("can_abandon")
	public boolean canAbandon;

	@SerializedName("actual")
	public Actual actual;

	public int timeApp;

	public static class Actual {

		/**
		 * msg, unlike the other fields in this file, has an initial value, so it is not null when
		 * the object is built through its no-arg constructor and the key is absent.
		 */
		@SerializedName("msg")
		public String msg = "";
		// actual income
		@SerializedName("actual_income")
		public double actualIncome;
	}

	public static class PreTax {

		@SerializedName("msg")
		public String msg;
		/**
		 * PreTax holds boolean conditions, an int memberLevel and a double taxRate as received;
		 * nothing here combines them.
		 */
		@SerializedName("tax_intounit")
		public boolean taxIntounit;
		@SerializedName("tax_photo")
		public boolean taxPhoto;

		@SerializedName("tax_name")
		public boolean taxName;

		@SerializedName("tax_realauth")
		public boolean taxRealauth;

		@SerializedName("tax_tcopened")
		public boolean taxTcopened;

		// member level
		@SerializedName("memberLevel")
		public int memberLevel;

		@SerializedName("taxRate")
		public double taxRate;

		@SerializedName("u7Mission")
		public boolean isU7Mission;

		@SerializedName("newer")
		public boolean isNewer;

	}

	public static class Picture {

		public String url;
		public String front;
		public String middle;
		public String behind;

		public int show_mode;

	}

}
