/*
 * Holds union units and an int total; the list starts as an empty ArrayList, not null.
 */
package com.fenrarel.entity;

import com.fenrarel.country.entity.UnionUnitEntity;

import java.util.ArrayList;
import java.util.List;

public class ExitUnitListEntity {

	public List<UnionUnitEntity> list = new ArrayList<UnionUnitEntity>();
	public int total;
}
