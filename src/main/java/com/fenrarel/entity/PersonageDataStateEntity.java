/*
 * Holds trade, email and mobile as plain strings.
 */
package com.fenrarel.entity;

public class PersonageDataStateEntity {

	public String trade;

	public String email;

	public String mobile;

}
