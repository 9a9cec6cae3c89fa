package com.fenrarel.entity;

/**
 * All four fields are strings, including real_auth.
 */
public class PersonageCentreEntity {

	// Mobile number
	public String mobile;

	// real auth
	public String real_auth;

	// user Name
	public String userName;

	// Pay_account
	public String pay_account;

}
