/*
 * Contract for the check-in request posted to a caller-given url, answered through
 * ValidateLoginCallback.
 */
package com.zalnolix.presenter.model;

import android.content.Context;

import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

/**
 * 签到
 */

public interface IUserSign {
    void sign(Context context, String url, String st, HashMap<String, String> map, ValidateLoginCallback callback);
}
