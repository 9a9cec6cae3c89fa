/*
 * Holds one url string, marked @Expose for Gson.
 */
package com.fenrarel.entity;

import com.google.gson.annotations.Expose;

public class UploadData {
	@Expose
	public String url;// 社交圈发布:
						// 每场比赛截图、游戏签名图片；工会大厅：每场比赛截图、图片、荣誉、背景图,名人堂:图片，荣誉背景
}
