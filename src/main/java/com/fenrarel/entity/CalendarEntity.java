/*
 * Calendar data: a long today value plus integer lists for signs, missions and bks.
 */
package com.fenrarel.entity;

import java.util.ArrayList;

public class CalendarEntity {

	public long today;
	// 签到
	public ArrayList<Integer> signs;
	// 做任务
	public ArrayList<Integer> missions;
	// 补卡
	public ArrayList<Integer> bks;
}
