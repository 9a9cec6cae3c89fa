/*
 * Serializable job entry for the manager view. All seven @Expose fields are strings, counts such
 * as finishMissionNum included, and each matches its JSON key by name.
 */
package com.zalnolix.protocol.talent;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ManagerJobItem implements Serializable {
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
	public String statutxt;
	@Expose
	public String honor;
	@Expose
	public String indate;
}
