/*
 * Nests a response two levels deep: an outer success flag and msg string, then a data block whose
 * own msg is an object, not a string.
 */
package com.fenrarel.entity;

/**
 * 玩转消息
 *
 */
public class WhiteWoifHouseMessageEntity {

	public boolean success;
	public String msg;
	public DataBean data;

	public static class DataBean {
		public boolean success;
		public MsgBean msg;

		public static class MsgBean {
			public String id;
			public String content;
			public long crtTime;
			public String title;
			public String code;
		}
	}
}
