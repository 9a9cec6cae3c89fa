/*
 * Gson-mapped state code, state name and transfer-in and transfer-out flags; absent keys read as
 * zero, null and false.
 */
package com.zalnolix.entity;

import com.google.gson.annotations.Expose;

public class StockConfig {

	@Expose
	public int sts_state;//状态码

	@Expose
	public String sts_state_name;//状态名称

	@Expose
	public boolean sts_allow_transfer_in;//是否允许转入

	@Expose
	public boolean sts_allow_transfer_out;//是否允许转出
}
