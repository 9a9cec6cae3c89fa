/*
 * Gson maps the JSON keys success and code here; @Expose matters only when Gson is built to
 * require it.
 */
package com.zalnolix.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HttpResultData {
	@Expose
	@SerializedName("success")
	public boolean success;
	@Expose
	@SerializedName("code")
	public String code;

}
