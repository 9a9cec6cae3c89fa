// Stand-in for apkfuns LogUtils, written for this app (not the vendor's code); see the class comment.
package com.apkfuns.logutils;

import android.util.Log;

import java.util.IllegalFormatException;

/**
 * Stand-in for apkfuns LogUtils: writes to android.util.Log under the tag "LogUtils". A message
 * with arguments is formatted when it holds a format specifier, otherwise the arguments are
 * appended.
 */
public class LogUtils {

    private static final String TAG = "LogUtils";

    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String msg, Object... args) {
        Log.d(TAG, format(msg, args));
    }

    public static void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Object... args) {
        Log.e(TAG, format(msg, args));
    }

    public static void i(String msg, Object... args) {
        Log.i(TAG, format(msg, args));
    }

    private static String format(String msg, Object... args) {
        if (args == null || args.length == 0) {
            return String.valueOf(msg);
        }
        if (msg != null && msg.contains("%")) {
            try {
                return String.format(msg, args);
            } catch (IllegalFormatException ignored) {
            }
        }
        StringBuilder sb = new StringBuilder(String.valueOf(msg));
        for (Object arg : args) {
            sb.append(' ').append(arg);
        }
        return sb.toString();
    }
}
