/*
 * Carries a rule, goods entries with images, names and share text, and changeCnt and tips strings.
 */
package com.fenrarel.entity;

import java.util.List;

public class InviteFriendsGoods {

	public String rule;

	public List<GoodsEntity> goods;

	public String changeCnt;

	public String tips;

	public static class GoodsEntity {
		public String id;

		public String imgUrl;

		public String longName;

		public String shortName;

		public String shareContent;

		public String shareTitle;

		// 是否选中
		public boolean isChecked;
	}
}
