/*
 * Formats numbers as text with HALF_UP rounding. The roundToString overloads and formatDouble give
 * a fixed number of decimals; addSeparator adds thousands grouping with two decimals, or none for
 * ints. The String overloads parse through BigDecimal and turn null or non-numeric text into
 * "0.00".
 */
package com.fenrarel.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 金额、比率的格式化：四舍五入保留小数，千分位分隔。
 */
public class NumberUtils {

    /**
     * 保留两位小数，如 3.456 得 "3.46"，2 得 "2.00"
     */
    public static String roundToString(double value) {
        return roundToString(value, 2);
    }

    /**
     * 同 roundToString(double)；空串或不是数字时得 "0.00"
     */
    public static String roundToString(String value) {
        try {
            // Parsing the text with BigDecimal keeps the exact decimal value, e.g. " 2.005 " gives
            // "2.01". null hits NullPointerException and blank text hits NumberFormatException,
            // and both give "0.00".
            return new BigDecimal(value.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (NullPointerException | NumberFormatException e) {
            return "0.00";
        }
    }

    /**
     * 四舍五入保留 scale 位小数，如 (85.25, 1) 得 "85.3"
     */
    public static String roundToString(double value, int scale) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            // BigDecimal.valueOf rejects NaN and infinity, so those become 0 and format as "0.00"
            // at two places.
            value = 0;
        }
        // BigDecimal.valueOf goes through Double.toString, so 2.675 rounds to "2.68" rather than
        // following its binary value below 2.675.
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 保留两位小数（用于账单金额，负数带负号）
     */
    public static String formatDouble(double value) {
        // HALF_UP rounds ties away from zero, so -3.455 gives "-3.46".
        return roundToString(value, 2);
    }

    /**
     * 千分位、两位小数，如 "1234567.8" 得 "1,234,567.80"；空串或不是数字时得 "0.00"
     */
    public static String addSeparator(String value) {
        try {
            return separator().format(new BigDecimal(value.trim()));
        } catch (NullPointerException | NumberFormatException e) {
            return "0.00";
        }
    }

    public static String addSeparator(double value) {
        // Unlike the String overload, NaN or infinity here throws NumberFormatException from
        // BigDecimal.valueOf.
        return separator().format(BigDecimal.valueOf(value));
    }

    /**
     * 整数千分位，如 12000 得 "12,000"
     */
    public static String addSeparator(int value) {
        return new DecimalFormat("#,##0").format(value);
    }

    private static DecimalFormat separator() {
        DecimalFormat format = new DecimalFormat("#,##0.00");
        // DecimalFormat rounds HALF_EVEN by default; HALF_UP matches roundToString, so 0.125 gives
        // "0.13" instead of "0.12".
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format;
    }
}
