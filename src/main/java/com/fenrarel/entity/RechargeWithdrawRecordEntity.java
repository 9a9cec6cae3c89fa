/*
 * Models records grouped by month: the outer object holds a list of month groups, and each group
 * holds its own list of entries with time, id, amount, status and account type. Every member is
 * private, with plain setters and getters that store and return the given references without
 * copying or validation, so a list passed in stays shared with the caller. Amount is text while id
 * and status are ints, which read 0 until set.
 */
package com.fenrarel.entity;

import java.util.List;

/**
 * ZALNOLIX 充值提现记录
 * 
 */
public class RechargeWithdrawRecordEntity {

	private List<RecordEntity> record;

	public void setRecord(List<RecordEntity> record) {
		this.record = record;
	}

	public List<RecordEntity> getRecord() {
		return this.record;
	}

	/**
	 * One month bucket; both month and list stay null until their setters run.
	 */
	public static class RecordEntity {
		private String month;
		private List<ListEntity> list;

		public void setMonth(String month) {
			this.month = month;
		}

		public void setList(List<ListEntity> list) {
			this.list = list;
		}

		public String getMonth() {
			return this.month;
		}

		public List<ListEntity> getList() {
			return this.list;
		}

		/**
		 * A single record entry; nothing here links status_name to the numeric status.
		 */
		public static class ListEntity {
			private String create_time;
			private int id;
			private String amount;
			private int status;
			private String status_name;
			private String account_type;

			public void setCreate_time(String create_time) {
				this.create_time = create_time;
			}

			public void setId(int id) {
				this.id = id;
			}

			public void setAmount(String amount) {
				this.amount = amount;
			}

			public void setStatus(int status) {
				this.status = status;
			}

			public void setStatus_name(String status_name) {
				this.status_name = status_name;
			}

			public void setAccount_type(String account_type) {
				this.account_type = account_type;
			}

			public String getCreate_time() {
				return this.create_time;
			}

			public int getId() {
				return this.id;
			}

			public String getAmount() {
				return this.amount;
			}

			public int getStatus() {
				return this.status;
			}

			public String getStatus_name() {
				return this.status_name;
			}

			public String getAccount_type() {
				return this.account_type;
			}

		}
	}
}
