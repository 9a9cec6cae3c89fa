/*
 * Gson-mapped holding. The JSON key code becomes the long stockCode, and snake_case keys map to
 * camelCase fields. Amounts are ints and money values are doubles.
 */
package com.zalnolix.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StockHold {

/**
 * Read as a long, so a quoted code such as "000123" parses to 123 and loses its leading zeros.
 */
@Expose
@SerializedName("code")
public long stockCode;//股票代码

	@Expose
	public String name;//股票名称

	@Expose
	public int id;//股票数据id

	@Expose
	public int amount;//份数

	@Expose
	@SerializedName("available_amount")
	public int availableAmount;//可用份数

	@Expose
	public double cost;//成本

	@Expose
	public double price;//现价

	@Expose
	@SerializedName("market_value")
	public double marketValue;//市值

	@Expose
	@SerializedName("profit_and_loss")
	public double profitAndLoss;//盈亏

	@Expose
	@SerializedName("profit_and_loss_ratio")
	public double profitAndLossRatio;//盈亏比例

	@Expose
	@SerializedName("stock_avg_bonus")
	public double stockAvgBonus;//股权每份价值

}
