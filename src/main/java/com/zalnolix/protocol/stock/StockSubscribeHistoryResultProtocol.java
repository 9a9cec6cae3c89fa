/*
 * One page of subscription history rows with its paging numbers.
 */
package com.zalnolix.protocol.stock;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StockSubscribeHistoryResultProtocol {

	@Expose
	@SerializedName("rows")
	public ArrayList<StockSubscribeHistoryItemProtocol> items;

	@Expose
	@SerializedName("pagesize")
	public int pageSize;
	@Expose
	@SerializedName("pageno")
	public int pageNo;
	@Expose
	@SerializedName("total")
	public int total;

	/**
	 * True while the pages so far have not covered total. With pageNo 2, pageSize 10 and total 25,
	 * 20 < 25 gives true; at pageNo 3, 30 < 25 fails and it returns false.
	 */
	public boolean hasNext() {
		return pageNo * pageSize < total;
	}

}
