/*
 * Typed get and set wrappers over the app's default SharedPreferences; each call looks the
 * preferences up through the given Context, and each writer commits a single key synchronously.
 */
package com.zalnolix.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 本地配置读写工具。所有值都存在应用默认的 SharedPreferences 文件（固定文件名 "包名_preferences"）里，
 * 写入用 commit()，返回时已经落盘。
 */
public class PreferenceUtils {

    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getPrefString(Context context, String key, String defaultValue) {
        // The default comes back when the key is absent; a key stored as another type makes the
        // typed getter throw ClassCastException, so each key must keep one type.
        return getPreferences(context).getString(key, defaultValue);
    }

    public static void setPrefString(Context context, String key, String value) {
        // commit() blocks the calling thread until the write reaches disk, so calling these
        // setters on the main thread stalls it for the write.
        getPreferences(context).edit().putString(key, value).commit();
    }

    public static boolean getPrefBoolean(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static int getPrefInt(Context context, String key, int defaultValue) {
        return getPreferences(context).getInt(key, defaultValue);
    }

    public static void setPrefInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).commit();
    }

    public static long getPrefLong(Context context, String key, long defaultValue) {
        return getPreferences(context).getLong(key, defaultValue);
    }

    public static void setPrefLong(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).commit();
    }

    /**
     * 删除一个键，之后读取得到调用方给的默认值
     */
    public static void remove(Context context, String key) {
        getPreferences(context).edit().remove(key).commit();
    }
}
