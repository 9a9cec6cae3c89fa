/*
 * Result of one subscription term: a list of per-unit RowsBean rows plus term-level counters,
 * timing values, an amount list and a price. All fields are public and carry no mapping
 * annotations, so a JSON reader must match keys to these exact field names.
 */
package com.zalnolix.protocol.stock;

import java.util.ArrayList;
import java.util.List;

public class ChristmasStockSubscribeResultProtocol {

	public static class RowsBean {

		public double stock_avg_bonus;
		public String unit_id;
		public String stock_publish_price;
		public String stock_code;
		public int zombie;
		public String unit_name;
		public String heat;
		public String stock_amount;
		public String excellent;

	}

	public List<RowsBean> rows;
	public String update_time;
	public int subs_num;
	public int term_num;
	public String total_subs_cac;
	public String found_subs_cac;
	public boolean list_show;

	public ArrayList<String> amount_list;

	public int christmas;
	
	public long christmas_start;
	
	public long count_down;

	public String term_status;//当前期状态
	
	public double price;
	
}
