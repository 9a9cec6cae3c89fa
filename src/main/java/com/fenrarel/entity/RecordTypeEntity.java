/*
 * Wraps the list of record types. Each ListEntity pairs an int id with a display name, and only
 * the id has a setter.
 */
package com.fenrarel.entity;

import java.util.List;

/**
 * 账户记录的类型列表：/v2/user/record-type 返回的 data，供筛选弹窗使用。
 */
public class RecordTypeEntity {

	private List<ListEntity> list;

	public List<ListEntity> getList() {
		return list;
	}

	/**
	 * 一种记录类型；id 作为 changeType 发回服务器。
	 */
	public static class ListEntity {

		private int id;

		private String name;

		public void setId(int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}
	}
}
