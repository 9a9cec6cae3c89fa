/*
 * Carries the details of one unit as shown to the current user: rank, contribution and value
 * figures, stock and revenue numbers, population, period dates, ownership flags and two lists of
 * picture entries. The class is a passive holder with no logic. Each field is written and read
 * only through its setter and getter, and nothing is checked or converted on the way. Number-like
 * figures and dates are all kept as Strings, so any parsing or formatting belongs to the code that
 * fills or reads the object.
 */
package com.zalnolix.entity;

import java.util.List;

public class UnitInfoEntity {
	/**
	 * Every String field starts as null and stays null until its setter runs, so readers must
	 * handle an unset value.
	 */
	private String personalRank;    //乌头在本单位的等级
	private String totalContribute; //乌头在本单位的总贡献度
	private String curentContribute;//乌头在本单位的当期贡献
	private String value;           //荣升值
	private String stockPrice;      //股票价值
	
	private String devFound;        //发展值
	private String unitRank;        //单位等级
	private String unitName;        //单位名称
	private String amount;          //股票数量
	private String earning;         //分红
	private String revenue;         //月入
	/**
	 * This flag, the two below it and joinNnit are primitives, so they default to false until set;
	 * an unfilled object reads as not owner, not selectable, no owner yet and not joined.
	 */
	private boolean isOwner;        //用户是否是当前查看单位的拥有者
	private boolean canSelect;      //用户是否可以选择当前查看单位（用户所属单位和用户拥有单位不能再选择）
	private boolean hasUnitOwner;   //表示是否已经有单位拥有者了
	
	private boolean joinNnit;       //用户是否加入了单位
	private String expend;          //每日开支
	private String sugarAmount;     //糖分（分红）
	private String roleType;        //用户类型
	private String population;      //人口
	private String populationCap;   //人口上限
	private String distritionsDay;  //距离下次分成天数
	private String dayIn;           //入资
	private String dayOut;          //出资
	
	/**
	 * Both lists are held by reference. setCenturions and setEquipments store the given list
	 * itself and the getters return that same list, so a change made by either side is seen by the
	 * other. Both are null until set.
	 */
	private List<CenturionsEntity> centurions;
	private List<EquipmentsEntity> equipments;
	private String unitPicture;     //单位图片	
	private String currentBeginDate;//当期开始时间
	private String currEndDate;     //当期结束时间
	private String unitId;          //单位id
	private String isSubjection;    //从属或自立
	
	private String unitOwnerName;   //荣升者的名字
	private String periodTip;       //当期结束天数提示
	
	
	/**
	 * Picture entry with an int id (0 until set), a picture string and a name. It has the same
	 * shape as CenturionsEntity but is a separate type, so the two lists can't be mixed.
	 */
	public static class EquipmentsEntity{
		private int id;
		private String picture;
		private String name;
	
		public void setId(int id) {
			this.id = id;
		}
	
		public void setPicture(String picture) {
			this.picture = picture;
		}
	
		public void setName(String name) {
			this.name = name;
		}
	
		public int getId() {
			return id;
		}
	
		public String getPicture() {
			return picture;
		}
	
		public String getName() {
			return name;
		}
	}
	
	/**
	 * Same three-field layout as EquipmentsEntity, kept as its own type for the centurions list.
	 */
	public static class CenturionsEntity {
		private int id;
		private String picture;
		private String name;
	
		public void setId(int id) {
			this.id = id;
		}
	
		public void setPicture(String picture) {
			this.picture = picture;
		}
	
		public void setName(String name) {
			this.name = name;
		}
	
		public int getId() {
			return id;
		}
	
		public String getPicture() {
			return picture;
		}
	
		public String getName() {
			return name;
		}
	}

	public String getDistritionsDay() {
		return distritionsDay;
	}

	public void setDistritionsDay(String distritionsDay) {
		this.distritionsDay = distritionsDay;
	}

	public String getSugarAmount() {
		return sugarAmount;
	}

	public void setSugarAmount(String sugarAmount) {
		this.sugarAmount = sugarAmount;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getStockPrice() {
		return stockPrice;
	}

	public void setStockPrice(String stockPrice) {
		this.stockPrice = stockPrice;
	}

	public String getExpend() {
		return expend;
	}

	public void setExpend(String expend) {
		this.expend = expend;
	}

	public boolean isCanSelect() {
		return canSelect;
	}

	public void setCanSelect(boolean canSelect) {
		this.canSelect = canSelect;
	}

	public boolean isJoinNnit() {
		return joinNnit;
	}

	public void setJoinNnit(boolean joinNnit) {
		this.joinNnit = joinNnit;
	}

	public String getCurrEndDate() {
		return currEndDate;
	}

	public void setCurrEndDate(String currEndDate) {
		this.currEndDate = currEndDate;
	}

	public String getCurentContribute() {
		return curentContribute;
	}

	public void setCurentContribute(String curentContribute) {
		this.curentContribute = curentContribute;
	}

	public String getPopulationCap() {
		return populationCap;
	}

	public void setPopulationCap(String populationCap) {
		this.populationCap = populationCap;
	}

	public String getEarning() {
		return earning;
	}

	public void setEarning(String earning) {
		this.earning = earning;
	}

	public String getTotalContribute() {
		return totalContribute;
	}

	public void setTotalContribute(String totalContribute) {
		this.totalContribute = totalContribute;
	}

	public String getUnitOwnerName() {
		return unitOwnerName;
	}

	public void setUnitOwnerName(String unitOwnerName) {
		this.unitOwnerName = unitOwnerName;
	}

	public String getPersonalRank() {
		return personalRank;
	}

	public void setPersonalRank(String personalRank) {
		this.personalRank = personalRank;
	}

	public boolean isHasUnitOwner() {
		return hasUnitOwner;
	}

	public void setHasUnitOwner(boolean hasUnitOwner) {
		this.hasUnitOwner = hasUnitOwner;
	}

	public String getDevFound() {
		return devFound;
	}

	public void setDevFound(String devFound) {
		this.devFound = devFound;
	}

	/**
	 * currentBeginDate and currEndDate hold the period bounds as plain strings, and nothing checks
	 * that the end comes after the start.
	 */
	public String getCurrentBeginDate() {
		return currentBeginDate;
	}

	public void setCurrentBeginDate(String currentBeginDate) {
		this.currentBeginDate = currentBeginDate;
	}

	public String getUnitRank() {
		return unitRank;
	}
	public void setUnitRank(String unitRank) {
		this.unitRank = unitRank;
	}

	public String getUnitName() {
		return unitName;
	}
	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}

	public String getRoleType() {
		return roleType;
	}

	public void setRoleType(String roleType) {
		this.roleType = roleType;
	}

	public boolean isOwner() {
		return isOwner;
	}

	/**
	 * The getter uses the is-prefix form isOwner, while this setter is named setIsOwner.
	 */
	public void setIsOwner(boolean isOwner) {
		this.isOwner = isOwner;
	}

	public String getUnitPicture() {
		return unitPicture;
	}

	public void setUnitPicture(String unitPicture) {
		this.unitPicture = unitPicture;
	}

	public String getPopulation() {
		return population;
	}

	public void setPopulation(String population) {
		this.population = population;
	}

	public String getRevenue() {
		return revenue;
	}

	public void setRevenue(String revenue) {
		this.revenue = revenue;
	}

	public String getDayIn() {
		return dayIn;
	}

	public void setDayIn(String dayIn) {
		this.dayIn = dayIn;
	}

	public String getDayOut() {
		return dayOut;
	}

	public void setDayOut(String dayOut) {
		this.dayOut = dayOut;
	}

	public String getUnitId() {
		return unitId;
	}

	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}

	public String getPeriodTip() {
		return periodTip;
	}

	public void setPeriodTip(String periodTip) {
		this.periodTip = periodTip;
	}

	public List<EquipmentsEntity> getEquipments() {
		return equipments;
	}

	public void setEquipments(List<EquipmentsEntity> equipments) {
		this.equipments = equipments;
	}

	public List<CenturionsEntity> getCenturions() {
		return centurions;
	}

	public void setCenturions(List<CenturionsEntity> centurions) {
		this.centurions = centurions;
	}

	/**
	 * The isSubjection value is written through setisSubjection and read through getSubjection.
	 * These names don't follow the pattern of the other accessors, so callers must use these exact
	 * names.
	 */
	public void setisSubjection(String isSubjection) {
		this.isSubjection = isSubjection;
	}
	public String getSubjection() {
		return isSubjection;
	}

}
