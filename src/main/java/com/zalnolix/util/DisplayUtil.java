/*
 * Converts between dp, sp and pixels using DisplayMetrics densities, read from the given Context's
 * resources or, in the int overload, from the system resources.
 */
package com.zalnolix.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp、sp 与像素之间的换算，结果四舍五入成整数像素。
 * com.fenrarel.utils.DisplayUtil、com.fenrarel.utils.UIUtils、com.zalnolix.stock.utils.DisplayUtil 和
 * com.fenrarel.reward_task.tools.DataTools 都是它的别名子类。
 */
public class DisplayUtil {

    /**
     * dp 转像素，scale 是屏幕密度（DisplayMetrics.density）
     */
    public static int dip2px(float dpValue, float scale) {
        // Adding 0.5 before the int cast rounds non-negative results to nearest: 3 dp at density
        // 1.5 gives 4.5, plus 0.5 is 5.0, so 5 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dip2px(Context context, float dpValue) {
        return dip2px(dpValue, context.getResources().getDisplayMetrics().density);
    }

    /**
     * 不需要 Context，按系统的屏幕密度换算
     */
    public static int dip2px(int dpValue) {
        return dip2px(dpValue, Resources.getSystem().getDisplayMetrics().density);
    }

    public static int sp2px(Context context, float spValue) {
        // scaledDensity includes the user's font size setting, so sp sizes follow it.
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int px2sp(Context context, float pxValue) {
        return (int) (pxValue / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
