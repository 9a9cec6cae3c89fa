/*
 * Holds text plus a flag mapped from the JSON key show-switch, a name Java can't use.
 */
package com.fenrarel.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SignInGiftDetailEntity {
	
	public String text;
	
	@SerializedName("show-switch")
	@Expose
	public boolean showSwitch;
}
