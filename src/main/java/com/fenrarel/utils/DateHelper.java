/*
 * Date helpers: the current year, month and day; the number of days and the weekday for a given
 * date; and several fixed-pattern date strings. formatTime turns a server time, given as digits or
 * as a date-time string, into milliseconds and hands it to ZalnolixUtil.formatDate. Instance
 * methods go through one shared instance and read the clock on each call. Every formatter is
 * created fresh per call in the Chinese locale.
 */
package com.fenrarel.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具：今天的年月日、某月的天数和星期，日期与时间戳的格式化。月份都从 1 开始。
 */
public class DateHelper {

    private static final DateHelper INSTANCE = new DateHelper();

    private DateHelper() {
    }

    public static DateHelper getInstance() {
        return INSTANCE;
    }

    public int getCurrentYearInt() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public int getCurrentMonthInt() {
        // Calendar months are zero-based, so 1 is added to give 1 to 12.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public int getCurrDayInt() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * year 年 month 月有多少天
     */
    public int getDaysOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields so that only the year, month and day set next
        // count.
        calendar.clear();
        // The month is converted back to zero-based. getActualMaximum then gives 28 to 31, e.g. 29
        // for a February in a leap year.
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 那天是星期几：1 星期日，2 星期一 …… 7 星期六
     */
    public int getDateWeek(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        // Calendar is lenient by default, so an out-of-range day such as 0 rolls into the previous
        // month instead of failing.
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * 如 "2017-03-08 14:05"
     */
    public String getDataString_3(Date date) {
        // A new SimpleDateFormat per call avoids sharing that non-thread-safe class between
        // callers.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }

    /**
     * 如 "2017-03-08"
     */
    public String getDataString_4(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /**
     * 今天，如 "2017-03-08"
     */
    public static String getTime() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    public static String transferLongToDate(String format, Long millis) {
        // millis is unboxed, so passing a null Long throws NullPointerException.
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(millis));
    }

    /**
     * 服务器给的时间（毫秒数或 "yyyy-MM-dd HH:mm:ss"）显示成 刚刚 / 几分钟前 / 几小时前 / 今天 / 昨天 / 月-日；
     * 认不出时返回 null。
     */
    public static String formatTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        long millis;
        if (TextUtils.isDigitsOnly(time)) {
            // An all-digit string is read as milliseconds. A digit string too long for a long
            // throws NumberFormatException, which this method does not catch.
            millis = Long.parseLong(time);
        } else {
            try {
                // Other text must start with the yyyy-MM-dd HH:mm:ss pattern; if it does not, the
                // ParseException becomes a null return.
                millis = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
            } catch (ParseException e) {
                return null;
            }
        }
        return ZalnolixUtil.formatDate(millis);
    }
}
