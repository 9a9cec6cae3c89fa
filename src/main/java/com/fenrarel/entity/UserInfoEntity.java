/*
 * Holds a list of roles, each a code and name pair, with every field exposed to Gson under the
 * same name as in JSON.
 */
package com.fenrarel.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserInfoEntity {

	@Expose
	@SerializedName("roles")
	public ArrayList<UserInfoItemEntity> roles;
	
	public static class UserInfoItemEntity {
		@Expose
		@SerializedName("code")
		public String code;
		@Expose
		@SerializedName("name")
		public String name;
	}
}
