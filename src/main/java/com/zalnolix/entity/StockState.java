/*
 * Gson maps the stock_state key onto the int stockState; an absent key leaves zero.
 */
package com.zalnolix.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StockState {

	//stock_state  增发方式
	@Expose
	@SerializedName("stock_state")
	public int stockState;
}
