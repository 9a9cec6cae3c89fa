/*
 * Gson mapping for a push payload. Snake_case keys map to camelCase fields, check_user lands in
 * userId as a long, and data stays an unparsed JsonElement for later decoding. Absent keys leave
 * booleans false and numbers zero.
 */
package com.zalnolix.entity;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PushTextData {

	/**
	 * No SerializedName is set, so the JSON key must be exactly cmd.
	 */
	@Expose
	public String cmd;

	@Expose
	@SerializedName("check_login")
	public boolean checkLogin;

	@Expose
	@SerializedName("check_user")
	public long userId;

	@Expose
	@SerializedName("data") // data 以原始 JSON 保存
	public JsonElement content;

	@Expose
	@SerializedName("executed_tips")
	public boolean executedTips;

	@Expose
	@SerializedName("executed_tips_title")
	public String title;

	@Expose
	@SerializedName("executed_tips_content")
	public String message;

	@Expose
    @SerializedName("execute_type")
	public int executeType;

	@Expose
    @SerializedName("execute_time")
	public long executeTime;

}
