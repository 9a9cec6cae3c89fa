/*
 * Gson maps the disable_tags key to a string array.
 */
package com.fenrarel.entity;

import com.google.gson.annotations.SerializedName;

public class DynamicConfigProtocol {
	@SerializedName("disable_tags")
	public String[] disableTags;
}
