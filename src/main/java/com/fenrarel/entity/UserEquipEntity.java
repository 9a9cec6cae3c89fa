/*
 * Models a user's equipment holdings at three levels: a total plus a list of holding entries, each
 * entry wrapping one equipment definition. Every field is private and reached only through plain
 * setters and getters that store and return the given value unchanged, so lists and nested objects
 * stay shared with whoever passed them in. Several fields are typed Object, so they accept any
 * value and callers must check the runtime type before casting. Primitive fields read 0 or false
 * until set.
 */
package com.fenrarel.entity;

import java.util.List;

public class UserEquipEntity {

	/**
	 * Held apart from the list; nothing here ties it to the size of user_epts.
	 */
	private int total;
	/**
	 * Null until setUser_epts is called; getUser_epts hands back that same list reference.
	 */
	private List<UserEptsEntity> user_epts;

	public void setTotal(int total) {
		this.total = total;
	}

	public void setUser_epts(List<UserEptsEntity> user_epts) {
		this.user_epts = user_epts;
	}

	public int getTotal() {
		return this.total;
	}

	public List<UserEptsEntity> getUser_epts() {
		return this.user_epts;
	}

	/**
	 * One holding entry; eqtId is an int and the nested equipment carries its own int id, but
	 * nothing here checks that the two agree.
	 */
	public static class UserEptsEntity {
		private String id;
		private String crtTime;
		private int num;
		private int status;
		private int eqtId;
		/**
		 * type, startDate, endDate and orderId are untyped Object, so reading them needs an
		 * instanceof check before any cast.
		 */
		private Object type;
		private Object startDate;
		private Object endDate;
		/**
		 * endDateStr is a String while startDateStr is an Object, so the two date-string fields
		 * are not read the same way.
		 */
		private String endDateStr;
		private Object orderId;
		/**
		 * Primitive, so it reads false until setAutoRenewal runs.
		 */
		private boolean autoRenewal;
		/**
		 * Null until setEquipment is called, so callers of getEquipment must guard before
		 * dereferencing.
		 */
		private EquipmentEntity equipment;
		private Object startDateStr;

		/**
		 * This id is a String, while EquipmentEntity id is an int.
		 */
		public void setId(String id) {
			this.id = id;
		}

		public void setCrtTime(String crtTime) {
			this.crtTime = crtTime;
		}

		public void setNum(int num) {
			this.num = num;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public void setEqtId(int eqtId) {
			this.eqtId = eqtId;
		}

		public void setType(Object type) {
			this.type = type;
		}

		public void setStartDate(Object startDate) {
			this.startDate = startDate;
		}

		public void setEndDate(Object endDate) {
			this.endDate = endDate;
		}

		public void setEndDateStr(String endDateStr) {
			this.endDateStr = endDateStr;
		}

		public void setOrderId(Object orderId) {
			this.orderId = orderId;
		}

		public void setAutoRenewal(boolean autoRenewal) {
			this.autoRenewal = autoRenewal;
		}

		/**
		 * Stores the reference as given; later changes to that object show through getEquipment.
		 */
		public void setEquipment(EquipmentEntity equipment) {
			this.equipment = equipment;
		}

		public void setStartDateStr(Object startDateStr) {
			this.startDateStr = startDateStr;
		}

		public String getId() {
			return this.id;
		}

		public String getCrtTime() {
			return this.crtTime;
		}

		public int getNum() {
			return this.num;
		}

		public int getStatus() {
			return this.status;
		}

		public int getEqtId() {
			return this.eqtId;
		}

		public Object getType() {
			return this.type;
		}

		public Object getStartDate() {
			return this.startDate;
		}

		public Object getEndDate() {
			return this.endDate;
		}

		public String getEndDateStr() {
			return this.endDateStr;
		}

		public Object getOrderId() {
			return this.orderId;
		}

		public boolean isAutoRenewal() {
			return this.autoRenewal;
		}

		public EquipmentEntity getEquipment() {
			return this.equipment;
		}

		public Object getStartDateStr() {
			return this.startDateStr;
		}

		/**
		 * Equipment definition; its crtTime and uptTime are long values, while the holding's
		 * crtTime above is a String, so the two cannot be compared directly.
		 */
		public static class EquipmentEntity {
			private int id;
			private String code;
			private String name;
			private String description;
			/**
			 * A double, so decimal prices may carry binary rounding error.
			 */
			private double price;
			private int type;
			private int usage;
			private int days;
			private String picture;
			private int timeLimit;
			private int maxNum;
			private int status;
			private long crtTime;
			private int opUserId;
			private long uptTime;
			private String version;
			/**
			 * isUnit and delFlag are ints, not booleans, so callers decide which values count as
			 * set.
			 */
			private int isUnit;
			private int delFlag;
			/**
			 * delTime, delRemark and delUserId are Object, unlike userId and opUserId, which are
			 * int and read 0 until set.
			 */
			private Object delTime;
			private int userId;
			private Object delRemark;
			private Object delUserId;

			public void setId(int id) {
				this.id = id;
			}

			public void setCode(String code) {
				this.code = code;
			}

			public void setName(String name) {
				this.name = name;
			}

			public void setDescription(String description) {
				this.description = description;
			}

			public void setPrice(double price) {
				this.price = price;
			}

			public void setType(int type) {
				this.type = type;
			}

			public void setUsage(int usage) {
				this.usage = usage;
			}

			public void setDays(int days) {
				this.days = days;
			}

			public void setPicture(String picture) {
				this.picture = picture;
			}

			public void setTimeLimit(int timeLimit) {
				this.timeLimit = timeLimit;
			}

			public void setMaxNum(int maxNum) {
				this.maxNum = maxNum;
			}

			public void setStatus(int status) {
				this.status = status;
			}

			public void setCrtTime(long crtTime) {
				this.crtTime = crtTime;
			}

			public void setOpUserId(int opUserId) {
				this.opUserId = opUserId;
			}

			public void setUptTime(long uptTime) {
				this.uptTime = uptTime;
			}

			public void setVersion(String version) {
				this.version = version;
			}

			public void setIsUnit(int isUnit) {
				this.isUnit = isUnit;
			}

			public void setDelFlag(int delFlag) {
				this.delFlag = delFlag;
			}

			public void setDelTime(Object delTime) {
				this.delTime = delTime;
			}

			public void setUserId(int userId) {
				this.userId = userId;
			}

			public void setDelRemark(Object delRemark) {
				this.delRemark = delRemark;
			}

			public void setDelUserId(Object delUserId) {
				this.delUserId = delUserId;
			}

			public int getId() {
				return this.id;
			}

			public String getCode() {
				return this.code;
			}

			public String getName() {
				return this.name;
			}

			public String getDescription() {
				return this.description;
			}

			public double getPrice() {
				return this.price;
			}

			public int getType() {
				return this.type;
			}

			public int getUsage() {
				return this.usage;
			}

			public int getDays() {
				return this.days;
			}

			public String getPicture() {
				return this.picture;
			}

			public int getTimeLimit() {
				return this.timeLimit;
			}

			public int getMaxNum() {
				return this.maxNum;
			}

			public int getStatus() {
				return this.status;
			}

			public long getCrtTime() {
				return this.crtTime;
			}

			public int getOpUserId() {
				return this.opUserId;
			}

			public long getUptTime() {
				return this.uptTime;
			}

			public String getVersion() {
				return this.version;
			}

			public int getIsUnit() {
				return this.isUnit;
			}

			public int getDelFlag() {
				return this.delFlag;
			}

			public Object getDelTime() {
				return this.delTime;
			}

			public int getUserId() {
				return this.userId;
			}

			public Object getDelRemark() {
				return this.delRemark;
			}

			public Object getDelUserId() {
				return this.delUserId;
			}

		}
	}
}
