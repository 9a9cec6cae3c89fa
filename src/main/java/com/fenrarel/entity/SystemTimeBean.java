/*
 * The timestamp sits one level down, so callers reach it through getData(), which may be null.
 */
package com.fenrarel.entity;

/**
 * 服务器时间：/reward-mission/question/get-sys-time 的返回，systemTime 为毫秒时间戳。
 */
public class SystemTimeBean {

	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {

		private long systemTime;

		public long getSystemTime() {
			return systemTime;
		}
	}
}
