package com.fenrarel.entity;

/**
 * Four int counters; total is its own field and is not computed from the others.
 */
public class MessageData {

	// unit message
	public int unit;

	// mission message
	public int mission;

	// system message
	public int system;

	// total message
	public int total;
}
