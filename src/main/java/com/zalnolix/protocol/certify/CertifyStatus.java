package com.zalnolix.protocol.certify;

import com.google.gson.JsonElement;

/**
 * 实名认证状态及基本信息
 * 
 */
public class CertifyStatus {
	public int state;// 认证状态
	public String state_name;
	// 基本信息
	public String real_name;
	public String certype_name;// 证件类型名称
	public String certype;// 证件类型
	public String certype_number;// 证件号码
	public String sex;// 性别
	public String address;// 住址
	// 图片
	public JsonElement pictures;// 证件照片
	/**
	 * pictures and reject stay raw JSON, so check for null and for array or object before reading.
	 */
	public JsonElement reject;// 被拒原因

}
