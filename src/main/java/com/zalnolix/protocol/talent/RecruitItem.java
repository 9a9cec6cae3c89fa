/*
 * Serializable recruit listing row whose eight @Expose string fields match JSON keys by name, so
 * renaming a field changes which key Gson reads.
 */
package com.zalnolix.protocol.talent;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class RecruitItem implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	public String unitName;
	@Expose
	public String content;
	@Expose
	public String experience;
	@Expose
	public String finishMissionNum;
	@Expose
	public String honor;
	@Expose
	public String indate;
	@Expose
	public String tax;
	@Expose
	public String contractDate;

}
