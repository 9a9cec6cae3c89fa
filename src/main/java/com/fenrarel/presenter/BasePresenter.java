/*
 * Shared helpers for presenters: a network check before requests, and error reporting that both
 * logs and uploads an exception.
 */
package com.fenrarel.presenter;

import android.content.Context;
import android.util.Log;

import com.fenrarel.utils.ErrorUtils;
import com.zalnolix.util.NetHelper;

/**
 * Presenter 的基类：网络检查和异常上报。
 */
public class BasePresenter {

    /**
     * 有网络连接时为 true
     */
    protected boolean checkNetwork(Context context) {
        return NetHelper.IsHaveInternet(context);
    }

    /**
     * 记下并上报异常，message 说明出错的操作
     */
    protected void uploadTestin(Context context, String message, Exception e) {
        // The concrete subclass name is used as the log tag, so each entry shows which presenter
        // failed.
        Log.e(getClass().getSimpleName(), message, e);
        ErrorUtils.uploadException(context, message, e);
    }
}
