/*
 * Result of a binding step: a success flag, moblie text, an isContinue flag and a message.
 */
package com.fenrarel.entity;

public class Binding2Entity {

	public boolean success;
	public String moblie;
	public boolean isContinue;
	public String msg;
	
}
