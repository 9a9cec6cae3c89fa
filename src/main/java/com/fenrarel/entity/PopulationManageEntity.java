/*
 * Public-field holder for a page of managed members, a canFire flag and a total that arrives as
 * text rather than a number.
 */
package com.fenrarel.entity;

import java.util.ArrayList;

/**
 * 
 * 员工管理Entity
 * 
 */
public class PopulationManageEntity {
	public ArrayList<PopulationManageItemEntity> list;
	public boolean canFire;
	public String total;
	
	public static class PopulationManageItemEntity {
		public String id;
		public String name;
		public String workstate;
		public String level;
		public String ranking;
		/**
		 * Unlike the other item fields, vip is a primitive, so it defaults to false when never
		 * set.
		 */
		public boolean vip;
		public String photo;
		public String finish_mission;
	}
}
