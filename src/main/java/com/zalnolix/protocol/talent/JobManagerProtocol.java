/*
 * Manager view with job rows read from the JSON key list and recruit rows from arrayList, plus
 * contract date, conscript, type id and status strings.
 */
package com.zalnolix.protocol.talent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JobManagerProtocol {

	@Expose
	@SerializedName("list")
	public List<ManagerJobItem> jobList;

	@Expose
	@SerializedName("arrayList")
	public List<ManagerRecruitItem> recruitList;
	@Expose
	public String contractDate;

	@Expose
	public String joinConscripts;

	@Expose
	public String typeId;
	@Expose
	public String status;
}
