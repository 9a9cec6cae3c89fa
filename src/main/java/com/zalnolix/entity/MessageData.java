/*
 * Four int counters, each zero until assigned.
 */
package com.zalnolix.entity;

public class MessageData {
	public int total;
	public int system;
	public int unit;
	public int mission;

}
