/*
 * Enumerates the load states a data view can report.
 */
package com.zalnolix.entity;

public enum ViewStatus {
	 START("数据加载中", 0),SUCCESS("获取数据成功", 1), FAILURE("获取数据失败", 2),  EMPTY("数据集合为空", 3), NOTNETWORK("无网络访问", 4);
	   
	 private ViewStatus(String statusName,int status){
		
	} 
}
