/*
 * Serializable recruit entry with id, experience, user count, gold count and unit name, all kept
 * as strings and matched to JSON keys by field name.
 */
package com.zalnolix.protocol.talent;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ManagerRecruitItem implements Serializable {
	private static final long serialVersionUID = 1L;

	@Expose
	public String id;
	@Expose
	public String experience;
	@Expose
	public String userNum;
	@Expose
	public String goldNum;
	@Expose
	public String unitName;
}
