/*
 * Posts a signed request that binds a third-party account and reports the result through
 * BindAccountCallback. Network, status-code and parse failures give fixed messages, while a parsed
 * reply passes the server's msg to bindSuccess or bindFailure according to its success flag.
 */
package com.fenrarel.presenter.model.impl;

import android.content.Context;

import com.fenrarel.presenter.model.IBindAccountAction;
import com.fenrarel.utils.ErrorUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalnolix.protocol.BaseProtocol;
import com.zalnolix.util.GenerateSignDemo;
import com.zalnolix.util.TempData;
import com.zalnolix.util.http.ZalnolixAsyncHttp;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

/**
 * 把第三方账号（QQ/微信的 openId）绑定到已有的账号和密码上，结果以服务器的 msg 回调。
 */
public class BindAccountAction implements IBindAccountAction {

    @Override
    public void bindAccount(final Context context, String url, String account, String password, String openId,
                            String openType, int deviceType, String accessToken, String appId,
                            final BindAccountCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("password", password);
        params.put("openId", openId);
        params.put("openType", openType);
        // deviceType is sent as decimal text, so 2 becomes "2".
        params.put("deviceType", String.valueOf(deviceType));
        params.put("accessToken", accessToken);
        params.put("appId", appId);
        // The same timestamp feeds the signature and the time field. Sign and time are added after
        // signing and are not part of the signed data.
        long time = System.currentTimeMillis();
        String sign = GenerateSignDemo.generateCommonSign(time, params);
        params.put("sign", sign);
        params.put("time", String.valueOf(time));
        ZalnolixAsyncHttp.post(context, url, new RequestParams(params), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // All transport errors give one fixed message, whatever the status or body.
                callback.bindFailure("数据请求出错...");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (statusCode == 200) {
                    BaseProtocol baseProtocol = null;
                    try {
                        baseProtocol = TempData.getGson().fromJson(responseString, BaseProtocol.class);
                    } catch (Exception e) {
                        // A parse exception is reported together with the body and leaves
                        // baseProtocol null, which is handled just below.
                        ErrorUtils.uploadException(context, "BindAccountAction.bindAccount.content ->" + responseString, e);
                    }
                    if (baseProtocol == null) {
                        callback.bindFailure("解析数据出错...");
                    } else if (baseProtocol.success) {
                        callback.bindSuccess(baseProtocol.msg);
                    } else {
                        // Unlike SmsPresenter, only the server's msg is passed here, not the raw
                        // body.
                        callback.bindFailure(baseProtocol.msg);
                    }
                } else {
                    // Reached for other 2xx statuses that the handler delivers to onSuccess.
                    callback.bindFailure("数据返回出错...");
                }
            }
        });
    }
}
