/*
 * Operation result: Gson maps success to a boolean and count to a string.
 */
package com.fenrarel.entity;

import com.google.gson.annotations.SerializedName;

public class DynamicOperationProtocol {
	@SerializedName("success")
	public boolean success;
	
	@SerializedName("count")
	public String count;
	
}
