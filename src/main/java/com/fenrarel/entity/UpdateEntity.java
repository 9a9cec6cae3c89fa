/*
 * Carries an update-check response: top-level upgrade, version, url and force fields, a nested
 * item with more release details, and success, msg and errorMsg fields mapped through Gson
 * annotations.
 */
package com.fenrarel.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 
 * ZalnoLix Update Entity
 * 
 */
public class UpdateEntity {

	public boolean upgrade;
	public String version; //最新版本号
	public String url;//apk的url
	public UpdateEntityItem data;
	public String upgrade_msg;//提示信息

	public static class UpdateEntityItem{
		public boolean must_update;
		public String version_name;
		public String version_desc;
		public String random_num;//随机数 升级弹框通知，如果与上次升级时，提示一致则不提示。
		public String download_link; //点击进谷歌连接
	}

	@SerializedName("errorMsg")
	@Expose
	public String errorMsg; //提示信息

	@SerializedName("success")
	@Expose
	public boolean success;

	@SerializedName("msg")
	@Expose
	public String msg;

	/**
	 * true 或者 false
	 */
	public boolean force; //如果true,就弹出强制升级
}
