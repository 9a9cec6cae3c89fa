/*
 * Pairs a list of units with a total; the constructor starts the list empty rather than null.
 */
package com.fenrarel.entity;

import java.util.ArrayList;
import java.util.List;

public class UnitListEntity {

	public List<SelectUnitEntity> list;
	public int total;
	
	public UnitListEntity() {
		list = new ArrayList<SelectUnitEntity>();
	}
}
