package com.fenrarel.entity;

/**
 *  ZalnoLix DataVersion
 * 
 */
public class VersionEntity {

	public VersionEntityItem data_version;//数据版本

	public static class VersionEntityItem {
		/**
		 * Each data set has its own int version, so menu and info can change independently.
		 */
		public int menu;// 首页菜单数据版本
		public int info;// 圈子首页、游戏库的数据版本
	}
}
