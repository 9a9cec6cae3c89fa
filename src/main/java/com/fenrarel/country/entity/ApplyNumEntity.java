/*
 * Holds a district id and its apply count as public fields.
 */
package com.fenrarel.country.entity;

public class ApplyNumEntity {

	/**
	 * district_id :
	 * apply_num : 0
	 */

	public String district_id;
	public int apply_num;


}
