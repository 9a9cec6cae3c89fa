/*
 * Turns money values into BigDecimal with a fixed number of decimal places, rounding half up; the
 * string form falls back to zero instead of throwing.
 */
package com.zalnolix.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额格式化：保留 scale 位小数，四舍五入。
 */
public class DataFormatUtils {

    public static BigDecimal formatMoney(double money, int scale) {
        // valueOf goes through Double.toString, so 2.675 stays 2.675 and rounds to 2.68 at scale
        // 2.
        return BigDecimal.valueOf(money).setScale(scale, RoundingMode.HALF_UP);
    }

    /**
     * 为空或不是数字时按 0 处理
     */
    public static BigDecimal formatMoney(String money, int scale) {
        BigDecimal value = BigDecimal.ZERO;
        if (!TextUtils.isEmpty(money)) {
            try {
                value = new BigDecimal(money.trim());
            } catch (NumberFormatException e) {
            }
        }
        return value.setScale(scale, RoundingMode.HALF_UP);
    }
}
