/*
 * Groups account record items under a month string; each item holds brief, disburseAndIncome, date
 * and state strings.
 */
package com.fenrarel.entity;

import java.util.ArrayList;

public class AccountRecordEntity {

	public String month;
	public ArrayList<AccountRecordItmeEntity> itmeDatas;

	public static class AccountRecordItmeEntity {
		public String brief;
		public String disburseAndIncome;
		public String date;
		public String state;
	}
}
