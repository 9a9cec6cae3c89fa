/*
 * Page of current subscription records kept in private fields behind plain getters and setters: a
 * total and a list of RowsEntity rows. No accessor copies or checks anything, so getRows returns
 * the very list stored by setRows.
 */
package com.zalnolix.protocol.stock;

import java.util.List;

public class StockSubscribeCurrentItemProtocol {

	/**
	 * Total for the query, kept apart from rows, so nothing here ties it to rows.size().
	 */
	private int total;
	/**
	 * Stays null until setRows or a reflective reader assigns it, so check before iterating.
	 */
	private List<RowsEntity> rows;

	public void setTotal(int total) {
		this.total = total;
	}

	public void setRows(List<RowsEntity> rows) {
		this.rows = rows;
	}

	public int getTotal() {
		return total;
	}

	/**
	 * Returns the same list object passed to setRows, so a caller's changes show through here.
	 */
	public List<RowsEntity> getRows() {
		return rows;
	}

	/**
	 * One record holding unit and term identifiers, subscription amount and price, date, status
	 * and ballot amount. Only rowspan and subscription_amount are ints; all other fields are
	 * strings.
	 */
	public static class RowsEntity {

		/**
		 * Defaults to 0 until set, and setRowspan accepts any int without a range check.
		 */
		private int rowspan;
		private String unit_id;
		private String unit_name;
		private String term_num;
		private String term_id;
		private int subscription_amount;
		private String subscription_price;
		private String create_date;
		private String status;
		private String ballot_amount;

		public void setRowspan(int rowspan) {
			this.rowspan = rowspan;
		}

		public void setUnit_id(String unit_id) {
			this.unit_id = unit_id;
		}

		public void setUnit_name(String unit_name) {
			this.unit_name = unit_name;
		}

		public void setTerm_num(String term_num) {
			this.term_num = term_num;
		}

		public void setTerm_id(String term_id) {
			this.term_id = term_id;
		}

		public void setSubscription_amount(int subscription_amount) {
			this.subscription_amount = subscription_amount;
		}

		public void setSubscription_price(String subscription_price) {
			this.subscription_price = subscription_price;
		}

		public void setCreate_date(String create_date) {
			this.create_date = create_date;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public void setBallot_amount(String ballot_amount) {
			this.ballot_amount = ballot_amount;
		}

		public int getRowspan() {
			return rowspan;
		}

		public String getUnit_id() {
			return unit_id;
		}

		public String getUnit_name() {
			return unit_name;
		}

		public String getTerm_num() {
			return term_num;
		}

		public String getTerm_id() {
			return term_id;
		}

		/**
		 * Returns 0 when never set, because the field is a primitive int.
		 */
		public int getSubscription_amount() {
			return subscription_amount;
		}

		public String getSubscription_price() {
			return subscription_price;
		}

		public String getCreate_date() {
			return create_date;
		}

		public String getStatus() {
			return status;
		}

		public String getBallot_amount() {
			return ballot_amount;
		}
	}

}
