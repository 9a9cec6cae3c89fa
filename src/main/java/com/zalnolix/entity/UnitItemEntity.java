/*
 * Holds one unit's name, id and a check flag as public fields.
 */
package com.zalnolix.entity;

public class UnitItemEntity {
	public String unitName;   //单位名字
	public String unitId;     //单位id
	public boolean isCheck;
}
