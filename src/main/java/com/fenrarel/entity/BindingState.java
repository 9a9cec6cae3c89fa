/*
 * Gson maps the uppercase keys QQ and WEIXIN to two string fields.
 */
package com.fenrarel.entity;

import com.google.gson.annotations.SerializedName;

public class BindingState {

	@SerializedName("QQ")
	public String QQ;
	@SerializedName("WEIXIN")
	public String WEIXIN;

}
