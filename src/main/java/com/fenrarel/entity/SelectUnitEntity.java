/*
 * Describes a selectable unit that Gson fills through the mapped JSON names and that is shown
 * through the IUnitAdapter getters. isEquip and isSelect have no mapped name and are set locally
 * or through the seven-argument constructor.
 */
package com.fenrarel.entity;

import com.google.gson.annotations.SerializedName;
import com.fenrarel.country.entity.IUnitAdapter;

import java.io.Serializable;

public class SelectUnitEntity implements Serializable, IUnitAdapter, Cloneable {
	
	public SelectUnitEntity() {
		
	}
	
	public SelectUnitEntity(String unitUrl, String unitName, String count,
			String unitId, int score, boolean isEquip, boolean isSelect) {
		this.unitUrl = unitUrl;
		this.unitName = unitName;
		this.count = count;
		this.unitId = unitId;
		this.score = score;
		this.isEquip = isEquip;
		this.isSelect = isSelect;
	}

	public boolean isEquip;
	public boolean isSelect;
	
	@SerializedName("picture")
	public String unitUrl;
	@SerializedName("company_name")
	public String unitName;
	@SerializedName("hold")
	public String count;
	@SerializedName("company_id")
	public String unitId;
	/**
	 * Read from the JSON key level; getScore widens this int to float.
	 */
	@SerializedName("level")
	public int score;

	@Override
	public String getUrl() {
		return unitUrl;
	}

	@Override
	public String getName() {
		return unitName;
	}

	@Override
	public float getScore() {
		return score;
	}

	/**
	 * Object.clone copies each field, so the copy shares the same String references; since the
	 * class is Cloneable the catch path that returns null is not reached.
	 */
	@Override
	public SelectUnitEntity clone() {
		SelectUnitEntity o = null;
		try {
			o = (SelectUnitEntity) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}
	
}
