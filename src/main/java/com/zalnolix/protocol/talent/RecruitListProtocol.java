/*
 * Paged recruit listing with the same paging fields and option lists as JobListProtocol, but its
 * rows are RecruitItem values read from the JSON key list.
 */
package com.zalnolix.protocol.talent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecruitListProtocol {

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
	public List<RecruitItem> recruitList;
	@Expose
	public boolean pre;
}
