/*
 * Paged job listing: size, total, page and pages arrive as strings, next and pre are page flags,
 * three string option lists follow, and job rows come from the JSON key list.
 */
package com.zalnolix.protocol.talent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JobListProtocol {

	@Expose
	public String size;
	@Expose
	public String total;
	@Expose
	public boolean next;
	@Expose
	public String page;
	@Expose
	public String pages;
	@Expose
	public List<String> beginDate;
	@Expose
	public List<String> salaryList;
	@Expose
	public List<String> taxList;

	@Expose
	@SerializedName("list")
	public List<JobItem> jobList;
	@Expose
	public boolean pre;
}
