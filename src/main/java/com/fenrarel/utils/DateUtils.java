/*
 * Formats a millisecond timestamp with any SimpleDateFormat pattern in the Chinese locale, using a
 * new formatter per call.
 */
package com.fenrarel.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间戳按格式转成文字
 */
public class DateUtils {

    public static String getDate(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
