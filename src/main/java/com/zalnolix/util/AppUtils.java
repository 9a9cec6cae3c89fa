/*
 * Static helpers for device and app facts; the IMEI and version lookups turn failure into an empty
 * string instead of an exception.
 */
package com.zalnolix.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

/**
 * 设备和应用信息：手机 IMEI、版本名，以及请求里 validateKey 对应的校验值。
 */
public class AppUtils {

    /**
     * 手机的 IMEI；没有权限或读不到时返回 ""（登录和注册会提示"无法识别手机身份"）
     */
    public static String getIMEI(Context context) {
        try {
            // getDeviceId throws SecurityException without the phone-state permission. That case,
            // a null manager and a null id all give "".
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = telephonyManager == null ? null : telephonyManager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * validateKey 的校验值：key 的 MD5（32 位小写十六进制）
     */
    public static String getSuger(String key) {
        return MD5Util.md5(key);
    }

    /**
     * 应用的版本名，取不到时返回 ""
     */
    public static String getVersionName(Context context) {
        try {
            // Flags 0 asks only for basic package info, which includes versionName.
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
