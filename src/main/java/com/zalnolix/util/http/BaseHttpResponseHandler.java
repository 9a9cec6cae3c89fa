package com.zalnolix.util.http;

import com.loopj.android.http.TextHttpResponseHandler;

/**
 * 返回异常判断
 *
 */
public abstract class BaseHttpResponseHandler extends TextHttpResponseHandler {

    /***
     * 登录凭证失效时的回调
     * @param message
     */
    public abstract void onTgtInvalid(String message);
}
