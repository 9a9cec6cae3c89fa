/*
 * Static helpers that keep the gesture key in one preference store and a login flag in the default
 * SharedPreferences.
 */
package com.fenrarel.lock.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fenrarel.utils.PreferenceUtils;

/**
 * 存储数据Util
 */
public class LockPatternUtils {
    /**
     * 登录标记KEY
     */
    public static final String loginKey = "login_key";

    /**
     * 保存设置手势密码信息在App全局参数SP文件中
     */
    public static void saveLockPattern(Context context, String key, String locks) {
        // Writes through com.fenrarel.utils.PreferenceUtils under the caller's key. The setup
        // screen uses the key "gesture_key".
        PreferenceUtils.setPrefString(context, key, locks);
    }

    /**
     * 取出存储在SP文件中的手势密码
     */
    public static String getLockPattern(Context context, String key) {
        // Returns an empty string when nothing has been stored under the key.
        return PreferenceUtils.getPrefString(context, key, "");
    }

    /**
     * 设置登录标记
     *
     * @param isLogin true为登录，反之
     */
    public static void setLogin(Context context, boolean isLogin) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(loginKey, isLogin);
        // Uses commit, which writes synchronously, so the flag is stored before this method
        // returns.
        edit.commit();
    }

    /**
     * 取出登录标记
     */
    public static boolean isLogin(Context context) {
        // Returns false when the flag has never been set.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(loginKey, false);
    }

}
