/*
 * Rejects repeated clicks made too soon after an accepted one. All three methods read and write
 * the same static lastClickTime, so a click accepted by one method also delays the others.
 */
package com.fenrarel.utils;

public class CheckDoubleUtils {
    private static long lastClickTime = 0;

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Clicks at 1000 and 2000 ms give timeD 1000 < 1600, so true; lastClickTime stays at the
        // accepted click. timeD <= 0 is never treated as a double click.
        if ( 0 < timeD && timeD < 1600) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 支持自定义毫秒时间
     * @param overTime 间隔点击时间
     * @return
     */
    public static boolean isShortDoubleClick(int overTime) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if ( 0 < timeD && timeD < overTime) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
    /**
     * 是否点击太快
     * @param clickIntervalTime 间隔点击时间
     * @return
     */
    public static boolean isFastClick(long clickIntervalTime) {
        boolean flag = true;
        long currentClickTime=System.currentTimeMillis();//两次点击之间的间隔不能少于clickIntervalTime
        // On the first call lastClickTime is 0, so any positive interval passes and the click is
        // accepted.
        if (currentClickTime-lastClickTime>= clickIntervalTime) {
            flag=false;
            lastClickTime=currentClickTime;
        }
        return flag;
    }
}
