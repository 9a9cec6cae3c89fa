/*
 * Binding details: the update date as text, the full account and the pay name.
 */
package com.fenrarel.entity;

public class BindingInfo {

	public String updated_dateStr;
	public String full_account;
	public String pay_name;

}
