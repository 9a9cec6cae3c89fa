/*
 * Plain holder of a title, numeric type and status, and goods number.
 */
package com.fenrarel.webjs;

/**
 * 获取活动的信息
 */
public class JsInfo {
    public String title;
    public int type;
    public int status;
    public String goodsNo;
}
