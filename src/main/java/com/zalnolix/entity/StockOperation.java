/*
 * Gson-mapped result: a success flag plus error code and message strings.
 */
package com.zalnolix.entity;

import com.google.gson.annotations.Expose;

public class StockOperation {

	@Expose
	public boolean success;//是否成功

	@Expose
	public String errorCode;//状态服务器状态码

	@Expose
	public String errorMsg;//状态服务器状态描述
}
