/*
 * Carries two values as strings that need parsing before any arithmetic.
 */
package com.fenrarel.entity;

public class StateMessageAmount {
	public String success;//成功消息
	public String count;//未成功信息，
}
