/*
 * Password check result: a sign flag and a message string.
 */
package com.fenrarel.entity;

public class CheckPasswordEntity {

	public boolean sign;

	public String msg;

}
