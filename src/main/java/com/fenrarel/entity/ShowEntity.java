/*
 * Groups five lists of banner and background pictures, each list made of the same item type
 * holding link, picture and type data as strings.
 */
package com.fenrarel.entity;

import java.util.ArrayList;

/**
 * banner图
 * 
 */
public class ShowEntity {
	
	public ArrayList<ShowItemEntity> sBanner;//300x350
	public ArrayList<ShowItemEntity> banner;// 1,2,3 640*198
	public ArrayList<ShowItemEntity> onPicture; //动态背景图片
	public ArrayList<ShowItemEntity> blowPicture;//黄昏背景
	public ArrayList<ShowItemEntity> middlePicture;//白昼背景
	
	/**
	 * Item type shared by all five lists above.
	 */
	public static class ShowItemEntity {
		public String href;
		public String type;
		public String picture;
		public String url;
		public String name;
		public String icon;//无用
		public String activity;//后台UTOUU系统根据活动规则自己判断，判断标准开始和结束时间
		public String findType;//0 为唯一一家，1为行动派
		public String resource;
	}
}
