/*
 * Plain holder for a list of member entries whose fields are all public strings, with no logic of
 * its own.
 */
package com.fenrarel.entity;

import java.util.ArrayList;

/**
 * 工会员工数量信息
 * 
 */
public class PopulationEntity {
	public ArrayList<PopulationItemEntity> data;
	public static class PopulationItemEntity {
		public String task;
		public String name;
		public String state;
		public String headPortrait;
		/**
		 * Kept as a String, so numeric comparison needs parsing first.
		 */
		public String rank; //级别, 如1(数字)
		public String unitRanking;//上次完成任务或者最近开始任务的工会排名 
	}
}
