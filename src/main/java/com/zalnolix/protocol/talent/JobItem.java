/*
 * Serializable job row whose seven fields are all @Expose strings, salary, tax and counts
 * included. None has @SerializedName, so each JSON key must match its field name.
 */
package com.zalnolix.protocol.talent;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class JobItem implements Serializable {
	private static final long serialVersionUID = 1L;

	@Expose
	public String name;
	@Expose
	public String salary;
	@Expose
	public String tax;
	@Expose
	public String finishMissionNum;
	@Expose
	public String honor;
	@Expose
	public String contractDate;
	@Expose
	public String workstate;
}
