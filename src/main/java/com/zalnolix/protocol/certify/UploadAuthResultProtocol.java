/*
 * Result of an upload: a relative and an absolute path string plus a picture type. Each field
 * carries @Expose, so Gson still reads it when set to take only exposed fields.
 */
package com.zalnolix.protocol.certify;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UploadAuthResultProtocol {

	@Expose
	@SerializedName("relative")
	public String relative; // 相对路径
	@Expose
	@SerializedName("absolute")
	public String absolute; // 绝对路径
	@Expose
	@SerializedName("picType")
	public String picType; // 图片类型

}
