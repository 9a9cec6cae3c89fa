/*
 * Integer codes for five screen transition animation styles, numbered consecutively from 100 to
 * 104.
 */
package com.fenrarel.contants;

public class ChangeAnimType {

    /**
     * 左右
     */
    public static final int LEFT_RIGHT = 100;


    /**
     * 放大缩小
     */
    public static final int SCALE = 101;


    /**
     * 上下翻转
     */
    public static final int TOP_TO_LOW = 102;


    /**
     * 原地翻转
     */
    public static final int ROTE = 103;

    /**
     * 由低到高
     */
    public static final int LOW_TO_TOP_ = 104;


}
