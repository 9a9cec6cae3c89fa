/*
 * Contract for posting an account operation to a caller-given url, with results reported through
 * ValidateLoginCallback.
 */
package com.zalnolix.presenter.model;

import android.content.Context;

import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

/**
 * 操作用户账号,例如: 签到, 点赞
 */

public interface IAction {
    void action(Context context, String url, String st, HashMap<String, String> map, ValidateLoginCallback callback);
}
