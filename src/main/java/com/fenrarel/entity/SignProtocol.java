/*
 * Public-field holder for one day string and three boolean markers, all false by default.
 */
package com.fenrarel.entity;

public class SignProtocol {
	public String day;
	public boolean isShow;
	public boolean issign;
	public boolean isToday;
}
