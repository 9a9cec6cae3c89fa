/*
 * Term-level subscription result: update time, term status and number, item rows, an amount list,
 * a countdown, a tips string and maintenance data, mapped from snake_case JSON keys.
 */
package com.zalnolix.protocol.stock;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StockSubscribeResultProtocol {

	@Expose
	@SerializedName("update_time")
	public String updateTime;
	@Expose
	@SerializedName("term_status")
	public int termStatus;
	@Expose
	@SerializedName("term_num")
	public int termNumber;
	@Expose
	@SerializedName("rows")
	public ArrayList<StockSubscribeItemProtocol> items;
	@Expose
	@SerializedName("amount_list")
	public ArrayList<Integer> amountList;
	// 倒计时
	@Expose
	@SerializedName("count_down")
	public long countDown;

	@Expose
	@SerializedName("tips")
	public String tipsHint;
	public boolean maintenance;
	@Expose
	@SerializedName("maintenance_notice")
	public String notcieMsg;
}
