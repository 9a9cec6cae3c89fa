/*
 * Static validators for account input; each returns false for null or empty text before any regex
 * runs, so callers can pass raw field text straight in.
 */
package com.zalnolix.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 输入校验：手机号（账号）和密码。
 */
public class CheckUtils {

    /**
     * 11 位手机号，1 开头，第二位 3-9
     */
    public static boolean checkMobile(String mobile) {
        return !TextUtils.isEmpty(mobile) && Pattern.matches("^1[3-9]\\d{9}$", mobile);
    }

    /**
     * 密码长度为 6~18 位且不能有汉字或空格
     */
    public static boolean checkPass(String password) {
        return !TextUtils.isEmpty(password) && Pattern.matches("^[^\\s\\u4e00-\\u9fa5]{6,18}$", password);
    }
}
