/*
 * Lease status snapshot: string lists of rent amounts and dates, a nested Unit, four boolean flags
 * and a remaining-times string. Both the outer and the nested type are Serializable.
 */
package com.zalnolix.protocol.stock;

import java.io.Serializable;
import java.util.List;

public class StockLeaseStatucProtocol implements Serializable {

	public List<String> rent_num;
	public List<String> rent_date;
	public Unit unit;
	public boolean hasApplyPerference;
	public boolean hasPassPerference;
	public boolean firstRent;
	public boolean isBfz;
	public String remainRentTimes;

	public static class Unit implements Serializable {
		public String id;
		public String name;
		public String code;
		public String stock_circulation_amount; // 股数
		public String rent_price; // 价格

	}
	

}
