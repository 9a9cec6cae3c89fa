/*
 * Holds the option lists returned for business queries: account types, dates, fund accounts, gold
 * types and unit accounts, each deserialized by Gson into its own nested bean list. Every list
 * field carries @SerializedName, so Gson reads the quoted JSON key however the Java field is
 * named. fundAccount, goldTypes and unitAccount depend on this, because their keys are snake_case
 * and their field names are not. A key missing from the JSON leaves its list null.
 */
package com.fenrarel.country.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BusinessCondition {

	@SerializedName("accountTypes")
	public List<AccountTypeBean> accountTypes;
	@SerializedName("date")
	public List<DateBean> date;
	@SerializedName("fund_account")
	public List<FundAccountBean> fundAccount;
	@SerializedName("gold_types")
	public List<GoldTypesBean> goldTypes;
	@SerializedName("unit_account")
	public List<UnitAccountBean> unitAccount;

	/***
	 * 获取所有的单位账户选项
	 * 
	 * @return
	 */
	public List<UnitAccountBean> getAllUnitAccount() {
		// Returns the unitAccount field itself, not a copy, so callers see and can change the same
		// list, and they get null when unit_account was absent.
		return unitAccount;
	}

	public static class AccountTypeBean {
		/**
		 * name :
		 * value :
		 */

		/** 类型名称 */
		public String name;

		/** 类型的值 */
		public String value;

		@Override
		public String toString() {
			return "AccountTypeBean{" + "name='" + name + '\'' + ", value='"
					+ value + '\'' + '}';
		}
	}

	/**
	 * toString lists the fields in a fixed order that starts with updater and differs from the
	 * declaration order.
	 */
	public static class UnitAccountBean {
		/**
		 * accountType : 6
		 * code : deposit
		 * creater : admin
		 * direction : 0
		 * id : 2
		 * isShow : 1
		 * name : 存入国库资金
		 * parent : 0
		 * updater : admin
		 * zorder : 1
		 */

		/** 账号类型 */
		public int accountType;
		/** 标记 */
		public String code;
		/** 创建者 */
		public String creater;
		/** 方向 */
		public int direction;
		/** ID */
		public int id;
		/** 是否显示 */
		public int isShow;
		/** 名称 */
		public String name;
		public int parent;
		/** 更新者 */
		public String updater;
		public int zorder;

		@Override
		public String toString() {
			return "UnitAccountBean{" + "updater='" + updater + '\'' + ", id="
					+ id + ", direction=" + direction + ", name='" + name
					+ '\'' + ", accountType=" + accountType + ", parent="
					+ parent + ", creater='" + creater + '\'' + ", zorder="
					+ zorder + ", code='" + code + '\'' + ", isShow=" + isShow
					+ '}';
		}

	}

	/**
	 * Unlike in AccountTypeBean, value is an int here, so the JSON value must be a whole number.
	 */
	public static class GoldTypesBean {
		/**
		 * value : 1
		 * name : 金豆
		 */

		/** 类型的值 */
		public int value;

		/** 名称 */
		public String name;


		@Override
		public String toString() {
			return "GoldTypesBean{" +
					"value=" + value +
					", name='" + name + '\'' +
					'}';
		}

	}

	/**
	 * Declares the same fields as UnitAccountBean, and its toString prints them in the same order
	 * under a different prefix.
	 */
	public static class FundAccountBean {
		/**
		 * accountType : 1
		 * code :
		 * creater : admin
		 * direction :
		 * id : 10
		 * isShow : 1
		 * name : 银行汇款
		 * parent : 0
		 * updater : admin
		 * zorder : 1
		 */

		/** 账号类型 */
		public int accountType;

		public String code;

		/** 创建者 */
		public String creater;

		/** 方向 */
		public int direction;

		/** ID */
		public int id;

		/** 显示 */
		public int isShow;

		/** 名称 */
		public String name;

		public int parent;

		/** 更新者 */
		public String updater;
		public int zorder;

		@Override
		public String toString() {
			return "FundAccountBean{" + "updater='" + updater + '\'' + ", id="
					+ id + ", direction=" + direction + ", name='" + name
					+ '\'' + ", accountType=" + accountType + ", parent="
					+ parent + ", creater='" + creater + '\'' + ", zorder="
					+ zorder + ", code='" + code + '\'' + ", isShow=" + isShow
					+ '}';
		}

	}

	public static class DateBean {
		/**
		 * value : lastweek
		 * name : 近一周
		 */

		/** 时间的值 */
		public String value;

		/** 时间名称 */
		public String name;


		@Override
		public String toString() {
			return "DateBean{" +
					"value='" + value + '\'' +
					", name='" + name + '\'' +
					'}';
		}

	}


}
