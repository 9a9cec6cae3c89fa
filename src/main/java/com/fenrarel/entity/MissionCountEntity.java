package com.fenrarel.entity;

/**
 * 新任务预检：/v4/mission/pre-check 返回的 data，count 为可领取的新任务数。
 */
public class MissionCountEntity {

	private int count;

	public int getCount() {
		return count;
	}

}
