/*
 * Holds two floats that Chat draws as a pair of bars on a 0 to 100 scale.
 */
package com.zalnolix.country;

public class Bean {
	public float value1;
	public float value2;

	public Bean(float value1, float value2) {
		this.value1 = value1;
		this.value2 = value2;
	}
}
