/*
 * Writes a debug-level log message under the fixed tag TLog.
 */
package com.fenrarel.utils;

import android.util.Log;

/**
 * 调试日志
 */
public class TLog {

    private static final String TAG = "TLog";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
