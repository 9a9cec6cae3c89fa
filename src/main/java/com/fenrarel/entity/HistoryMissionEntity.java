/*
 * Holds one page of mission history and the missions on it. The paging values total, limit, no,
 * pages, pre and next sit on the outer class, and list groups entries by a dateStr, each group
 * holding UserMissiondtosEntity records. Every field is private, with a plain setter and getter
 * that store or return the value as given, with no checks. Getters return the stored references,
 * so any list handed out is the same object held here.
 */
package com.fenrarel.entity;

import java.util.List;

public class HistoryMissionEntity {

	/**
	 * total, limit, no and pages are independent ints; for example, with total 45 and limit 20
	 * nothing here computes pages as 3, so pages is only what setPages stored.
	 */
	private int total;

	private int limit;

	/**
	 * pre and next are separate flags and are not derived from no and pages.
	 */
	private boolean pre;

	private int no;

	private boolean next;

	private int pages;

	private List<ListEntity> list;

	public void setTotal(int total) {
		this.total = total;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public void setPre(boolean pre) {
		this.pre = pre;
	}

	public void setNo(int no) {
		this.no = no;
	}

	public void setNext(boolean next) {
		this.next = next;
	}

	public void setPages(int pages) {
		this.pages = pages;
	}

	/**
	 * setList keeps the caller's list reference, so later changes to that list show through
	 * getList.
	 */
	public void setList(List<ListEntity> list) {
		this.list = list;
	}

	public int getTotal() {
		return total;
	}

	public int getLimit() {
		return limit;
	}

	public boolean isPre() {
		return pre;
	}

	public int getNo() {
		return no;
	}

	public boolean isNext() {
		return next;
	}

	public int getPages() {
		return pages;
	}

	/**
	 * Returns the held list itself; it is null until a list is assigned.
	 */
	public List<ListEntity> getList() {
		return list;
	}

	/**
	 * One dated group of missions; dateStr is kept as text and is not parsed.
	 */
	public static class ListEntity {
		private String dateStr;

		private List<UserMissiondtosEntity> userMissiondtos;

		public void setDateStr(String dateStr) {
			this.dateStr = dateStr;
		}

		/**
		 * Stores the given list reference as is, without copying.
		 */
		public void setUserMissiondtos(
				List<UserMissiondtosEntity> userMissiondtos) {
			this.userMissiondtos = userMissiondtos;
		}

		public String getDateStr() {
			return dateStr;
		}

		public List<UserMissiondtosEntity> getUserMissiondtos() {
			return userMissiondtos;
		}

		public static class UserMissiondtosEntity {
			/**
			 * Mission counts, periods and awards are plain ints with no range checks.
			 */
			private int acceptCount;

			/**
			 * acceptDate is a long and acceptDateStr a separate string; nothing here derives one
			 * from the other, so both must be set to stay consistent. The same holds for crtDate
			 * and crtTimeStr, and for finishDate and finishDateStr.
			 */
			private long acceptDate;

			private String acceptDateStr;

			private int acceptPeriod;

			private int awardExp;

			private int awardExp4Replay;

			private int awardExpCnt4Replay;

			private int awardGold;

			private int awardScore;

			/**
			 * beginDate is a long, while startDate and endDate are strings; the three are stored
			 * independently.
			 */
			private long beginDate;

			private String company;

			private long crtDate;

			private String crtTimeStr;

			private String description;

			private String endDate;

			private int finishCount;

			private long finishDate;

			private String finishDateStr;

			private int finishPeriod;

			/**
			 * hasRewarded is an int, not a boolean, and is returned as stored.
			 */
			private int hasRewarded;

			private String id;

			/**
			 * isActivity is read through isIsActivity and written through setIsActivity.
			 */
			private boolean isActivity;

			/**
			 * Image paths come in plain and 4App pairs for the large, mediu and small sizes;
			 * nothing here picks between them.
			 */
			private String largeImg;

			private String largeImg4App;

			private String link;

			private String mediuImg;

			private String mediuImg4App;

			private String name;

			private boolean needLogin;

			private int order;

			private int questionCnt;

			private String smallImg;

			private String smallImg4App;

			private String startDate;

			private String startDateStr;

			private int status;

			/**
			 * timeApp and timePc are separate ints, each returned as stored.
			 */
			private int timeApp;

			private int timePc;

			private int trainingDay;

			/**
			 * type and typeStr are set independently; setType does not update typeStr.
			 */
			private int type;

			private String typeStr;

			private int userViewCount;

			private int viewCount;

			/**
			 * pictures has a wildcard element type, so readers must cast its elements themselves.
			 */
			private List<?> pictures;

			public void setAcceptCount(int acceptCount) {
				this.acceptCount = acceptCount;
			}

			/**
			 * Stores the long as given; acceptDateStr is left unchanged, so the text form can
			 * disagree with it.
			 */
			public void setAcceptDate(long acceptDate) {
				this.acceptDate = acceptDate;
			}

			public void setAcceptDateStr(String acceptDateStr) {
				this.acceptDateStr = acceptDateStr;
			}

			public void setAcceptPeriod(int acceptPeriod) {
				this.acceptPeriod = acceptPeriod;
			}

			public void setAwardExp(int awardExp) {
				this.awardExp = awardExp;
			}

			public void setAwardExp4Replay(int awardExp4Replay) {
				this.awardExp4Replay = awardExp4Replay;
			}

			public void setAwardExpCnt4Replay(int awardExpCnt4Replay) {
				this.awardExpCnt4Replay = awardExpCnt4Replay;
			}

			public void setAwardGold(int awardGold) {
				this.awardGold = awardGold;
			}

			public void setAwardScore(int awardScore) {
				this.awardScore = awardScore;
			}

			public void setBeginDate(long beginDate) {
				this.beginDate = beginDate;
			}

			public void setCompany(String company) {
				this.company = company;
			}

			public void setCrtDate(long crtDate) {
				this.crtDate = crtDate;
			}

			public void setCrtTimeStr(String crtTimeStr) {
				this.crtTimeStr = crtTimeStr;
			}

			public void setDescription(String description) {
				this.description = description;
			}

			public void setEndDate(String endDate) {
				this.endDate = endDate;
			}

			public void setFinishCount(int finishCount) {
				this.finishCount = finishCount;
			}

			public void setFinishDate(long finishDate) {
				this.finishDate = finishDate;
			}

			public void setFinishDateStr(String finishDateStr) {
				this.finishDateStr = finishDateStr;
			}

			public void setFinishPeriod(int finishPeriod) {
				this.finishPeriod = finishPeriod;
			}

			/**
			 * Any int is accepted, including values other than 0 and 1.
			 */
			public void setHasRewarded(int hasRewarded) {
				this.hasRewarded = hasRewarded;
			}

			public void setId(String id) {
				this.id = id;
			}

			public void setIsActivity(boolean isActivity) {
				this.isActivity = isActivity;
			}

			public void setLargeImg(String largeImg) {
				this.largeImg = largeImg;
			}

			public void setLargeImg4App(String largeImg4App) {
				this.largeImg4App = largeImg4App;
			}

			public void setLink(String link) {
				this.link = link;
			}

			public void setMediuImg(String mediuImg) {
				this.mediuImg = mediuImg;
			}

			public void setMediuImg4App(String mediuImg4App) {
				this.mediuImg4App = mediuImg4App;
			}

			public void setName(String name) {
				this.name = name;
			}

			public void setNeedLogin(boolean needLogin) {
				this.needLogin = needLogin;
			}

			public void setOrder(int order) {
				this.order = order;
			}

			public void setQuestionCnt(int questionCnt) {
				this.questionCnt = questionCnt;
			}

			public void setSmallImg(String smallImg) {
				this.smallImg = smallImg;
			}

			public void setSmallImg4App(String smallImg4App) {
				this.smallImg4App = smallImg4App;
			}

			public void setStartDate(String startDate) {
				this.startDate = startDate;
			}

			public void setStartDateStr(String startDateStr) {
				this.startDateStr = startDateStr;
			}

			public void setStatus(int status) {
				this.status = status;
			}

			public void setTimeApp(int timeApp) {
				this.timeApp = timeApp;
			}

			public void setTimePc(int timePc) {
				this.timePc = timePc;
			}

			public void setTrainingDay(int trainingDay) {
				this.trainingDay = trainingDay;
			}

			public void setType(int type) {
				this.type = type;
			}

			public void setTypeStr(String typeStr) {
				this.typeStr = typeStr;
			}

			public void setUserViewCount(int userViewCount) {
				this.userViewCount = userViewCount;
			}

			public void setViewCount(int viewCount) {
				this.viewCount = viewCount;
			}

			/**
			 * Keeps the given list reference, so the caller and this object share it.
			 */
			public void setPictures(List<?> pictures) {
				this.pictures = pictures;
			}

			public int getAcceptCount() {
				return acceptCount;
			}

			public long getAcceptDate() {
				return acceptDate;
			}

			public String getAcceptDateStr() {
				return acceptDateStr;
			}

			public int getAcceptPeriod() {
				return acceptPeriod;
			}

			public int getAwardExp() {
				return awardExp;
			}

			public int getAwardExp4Replay() {
				return awardExp4Replay;
			}

			public int getAwardExpCnt4Replay() {
				return awardExpCnt4Replay;
			}

			public int getAwardGold() {
				return awardGold;
			}

			public int getAwardScore() {
				return awardScore;
			}

			public long getBeginDate() {
				return beginDate;
			}

			public String getCompany() {
				return company;
			}

			public long getCrtDate() {
				return crtDate;
			}

			public String getCrtTimeStr() {
				return crtTimeStr;
			}

			public String getDescription() {
				return description;
			}

			public String getEndDate() {
				return endDate;
			}

			public int getFinishCount() {
				return finishCount;
			}

			public long getFinishDate() {
				return finishDate;
			}

			public String getFinishDateStr() {
				return finishDateStr;
			}

			public int getFinishPeriod() {
				return finishPeriod;
			}

			public int getHasRewarded() {
				return hasRewarded;
			}

			public String getId() {
				return id;
			}

			/**
			 * Getter for isActivity; its name repeats the Is prefix of the field.
			 */
			public boolean isIsActivity() {
				return isActivity;
			}

			public String getLargeImg() {
				return largeImg;
			}

			public String getLargeImg4App() {
				return largeImg4App;
			}

			public String getLink() {
				return link;
			}

			public String getMediuImg() {
				return mediuImg;
			}

			public String getMediuImg4App() {
				return mediuImg4App;
			}

			public String getName() {
				return name;
			}

			public boolean isNeedLogin() {
				return needLogin;
			}

			public int getOrder() {
				return order;
			}

			public int getQuestionCnt() {
				return questionCnt;
			}

			public String getSmallImg() {
				return smallImg;
			}

			public String getSmallImg4App() {
				return smallImg4App;
			}

			public String getStartDate() {
				return startDate;
			}

			public String getStartDateStr() {
				return startDateStr;
			}

			/**
			 * Returns status as stored; no status values are defined here.
			 */
			public int getStatus() {
				return status;
			}

			public int getTimeApp() {
				return timeApp;
			}

			public int getTimePc() {
				return timePc;
			}

			public int getTrainingDay() {
				return trainingDay;
			}

			/**
			 * getType and getTypeStr read separate fields and can disagree.
			 */
			public int getType() {
				return type;
			}

			public String getTypeStr() {
				return typeStr;
			}

			public int getUserViewCount() {
				return userViewCount;
			}

			public int getViewCount() {
				return viewCount;
			}

			/**
			 * Returns the stored list itself, or null if none was set.
			 */
			public List<?> getPictures() {
				return pictures;
			}
		}
	}
}
