/*
 * Holds a result's type, content, experience, money values and link, plus a raw goback JSON
 * element that callers decode themselves.
 */
package com.zalnolix.entity;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultData {
	@Expose
	public int type;
	@Expose
	public String content;
	@Expose
	@SerializedName("exp")
	public int missionExp;
	@Expose
	public double gold;
	@Expose
	public double banlence;
	@Expose
	public double tax;
	@Expose
	public JsonElement goback;
	@Expose
	public String link;
	@SerializedName("award_gold")
	public double awardGold;
}
