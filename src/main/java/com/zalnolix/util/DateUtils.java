/*
 * Formats the current time or a millisecond timestamp for display, and reads server time strings
 * through one private parse helper that turns empty or unparseable input into null. Each public
 * method that parses maps that null to a fallback, zero or the raw text, instead of throwing.
 */
package com.zalnolix.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具。服务器给的时间字符串是 "yyyy-MM-dd HH:mm:ss" 格式。
 */
public class DateUtils {

    private static final String SERVER_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * 按 pattern 格式化当前时间，例如列表刷新时间 "HH:mm:ss"
     */
    public static String getCurrentTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /**
     * 按 pattern 格式化毫秒时间戳
     */
    public static String getFormatTimeFromTimestamp(long timestamp, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timestamp));
    }

    /**
     * 服务器时间字符串转成毫秒数，为空或不能解析时返回 0
     */
    public static long getLongTime(String time) {
        Date date = parse(time);
        // Zero is the fallback for empty or unparseable input, the same value as the epoch instant
        // itself.
        return date == null ? 0 : date.getTime();
    }

    /**
     * 服务器时间字符串只取日期部分 "yyyy-MM-dd"；不能解析时原样返回（null 返回 ""）
     */
    public static String format(String time) {
        Date date = parse(time);
        if (date == null) {
            // Example: "abc" fails the pattern and comes back unchanged; only null becomes the
            // empty string.
            return time == null ? "" : time;
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    private static Date parse(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        try {
            // A new SimpleDateFormat is made per call, so no formatter state is shared between
            // threads; parse(String) also accepts extra text after the matched pattern.
            return new SimpleDateFormat(SERVER_PATTERN, Locale.getDefault()).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }
}
