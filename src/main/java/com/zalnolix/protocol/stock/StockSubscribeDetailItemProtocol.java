/*
 * Detail of one subscription read through Gson; each @SerializedName maps a snake_case JSON key
 * onto a camelCase field.
 */
package com.zalnolix.protocol.stock;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StockSubscribeDetailItemProtocol {

	@Expose
	@SerializedName("ballot_num")
	public int ballotNumber;
	@Expose
	@SerializedName("create_time")
	public String createTime;
	@Expose
	@SerializedName("price")
	public String price;
	/**
	 * The field is spelled staus but is filled from the JSON key status.
	 */
	@Expose
	@SerializedName("status")
	public int staus;
	@Expose
	@SerializedName("unit_name")
	public String unitName;
	@Expose
	@SerializedName("draw_status")
	public int drawStatus;
	@Expose
	@SerializedName("draw_time")
	public String drawTime;
	@Expose
	@SerializedName("subscription_num")
	public int subscriptionNumber;//志愿量
	@Expose
	@SerializedName("term_num")
	public int termNumber;

}
