/*
 * Holds one page of subscription rows with the same paging counters as CategoryBean. Each row has
 * the same field names as GoodsDetailBean.IpoBean, covering prices, lot draw data, term data and
 * trade flags.
 */
package com.fenrarel.hq.entity;

import java.util.List;

public class SubscribeBean {

	public int pageNo;
	public int total;
	public int totalPages;
	public List<RowsBean> rows;

	public static class RowsBean {

		public String ballotDateStr;
		public double ballotRatio;
		public long ballotTime;
		public boolean canTrade;
		public int cycle;
		public boolean delFlag;
		/**
		 * The raw long date and the preformatted deliveryDateStr are both kept, and nothing in
		 * this class keeps the two in step.
		 */
		public long deliveryDate;
		public String deliveryDateStr;
		public int drawNum;
		public int drawStatus;
		public String futuresCode;
		public String goodsId;
		public String goodsImg;
		public String goodsName;
		public String goodsNo;
		public double guideGlod;
		/**
		 * id is a String here but an int in GoodsDetailBean.IpoBean, so rows cannot be copied
		 * field by field between the two without conversion.
		 */
		public String id;
		public long ipoTime;
		public boolean isBallotZero;
		public double marketPrice;
		public double memberPrice;
		public String properties;
		public int publishNum;
		public double purchasePrice;
		public String reserveId;
		public int reserveNum;
		public int sellNum;
		public int shadow;
		public String starsColor;
		public int stockpileNum;
		public boolean subscriptionLock;
		public int subscriptionNum;
		public double subscriptionPrice;
		public double tax;
		public int termId;
		public int termNum;
		public int termStatus;
		public int version;

		@Override
		public String toString() {
			// Lists every field in declaration order and wraps the String fields in single quotes,
			// except id, which prints bare even though it is a String: an id of abc shows as
			// id=abc.
			return "RowsBean{" +
					"ballotDateStr='" + ballotDateStr + '\'' +
					", ballotRatio=" + ballotRatio +
					", ballotTime=" + ballotTime +
					", canTrade=" + canTrade +
					", cycle=" + cycle +
					", delFlag=" + delFlag +
					", deliveryDate=" + deliveryDate +
					", deliveryDateStr='" + deliveryDateStr + '\'' +
					", drawNum=" + drawNum +
					", drawStatus=" + drawStatus +
					", futuresCode='" + futuresCode + '\'' +
					", goodsId='" + goodsId + '\'' +
					", goodsImg='" + goodsImg + '\'' +
					", goodsName='" + goodsName + '\'' +
					", goodsNo='" + goodsNo + '\'' +
					", guideGlod=" + guideGlod +
					", id=" + id +
					", ipoTime=" + ipoTime +
					", isBallotZero=" + isBallotZero +
					", marketPrice=" + marketPrice +
					", memberPrice=" + memberPrice +
					", properties='" + properties + '\'' +
					", publishNum=" + publishNum +
					", purchasePrice=" + purchasePrice +
					", reserveId='" + reserveId + '\'' +
					", reserveNum=" + reserveNum +
					", sellNum=" + sellNum +
					", shadow=" + shadow +
					", starsColor='" + starsColor + '\'' +
					", stockpileNum=" + stockpileNum +
					", subscriptionLock=" + subscriptionLock +
					", subscriptionNum=" + subscriptionNum +
					", subscriptionPrice=" + subscriptionPrice +
					", tax=" + tax +
					", termId=" + termId +
					", termNum=" + termNum +
					", termStatus=" + termStatus +
					", version=" + version +
					'}';
		}
	}
}
