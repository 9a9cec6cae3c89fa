/*
 * Registers an account by posting a signed form and mapping the reply to RegisterAccountCallback.
 * The endpoint and the field names depend on smsCode: a null or blank code selects the first
 * endpoint with an account field, while any other code selects the later endpoint with smsVCode
 * and username. On success the callback gets the server msg rather than any data.
 */
package com.zalnolix.presenter.model.impl;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.fenrarel.utils.ErrorUtils;
import com.zalnolix.presenter.model.IRegisterAccount;
import com.zalnolix.protocol.BaseProtocol;
import com.zalnolix.util.GenerateSignDemo;
import com.zalnolix.util.TempData;
import com.zalnolix.util.http.ZalnolixAsyncHttp;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

/**
 * Describe:注册账号
 */

public class RegisterAccountImpl implements IRegisterAccount {
    @Override
    public void register(final Context context, String username, String password, String cipher, String imgCodeKey,String imgCode, String smsCode,
                         final RegisterAccountCallback registerAccountListener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("password", password);
        // These keys are sent to both endpoints; cipher is passed through unchanged.
        map.put("source", "7");
        map.put("visitor", "");
        map.put("cipher", cipher);

        String url ="";
        // trim() makes a whitespace-only code, such as two spaces, count as blank and take the
        // first endpoint.
        if (smsCode ==null || smsCode.trim().equals("")){
            url = "https://passport.appsite.example/api/v1/account/register";
            map.put("account",username);
        }else {
            url = "https://passport.appsite.example/api/v3/account/register";
            map.put("smsVCode",smsCode);
            map.put("username",username);
        }

        // The sign covers every field put so far, including the branch-specific ones, but not time
        // or sign, which are added after it is computed.
        long currentTimestamp = System.currentTimeMillis();
        String sign = GenerateSignDemo.generateCommonSign(currentTimestamp, map);
        map.put("time", String.valueOf(currentTimestamp));
        map.put("sign", sign);

        RequestParams params = new RequestParams(map);
        ZalnolixAsyncHttp.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                registerAccountListener.onFailure("数据请求出错...");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String responseString) {
                // Other 2xx codes are reported as a data-return error, distinct from the parse and
                // network messages.
                if (statusCode == 200) {
                    BaseProtocol baseProtocol = null;
                    try {
                        baseProtocol = TempData.getGson().fromJson(
                                responseString, BaseProtocol.class);
                    } catch (Exception e) {
                        // A malformed body is uploaded with its raw text and leaves baseProtocol
                        // null, handled just below.
                        ErrorUtils.uploadException(context, "register.content ->" + responseString, e);
                    }
                    if (baseProtocol != null) {
                        if (baseProtocol.success) {
                            registerAccountListener.onSuccess(baseProtocol.msg);
                        } else {
                            registerAccountListener.onFailure(baseProtocol
                                    .msg);
                        }
                    } else {
                        registerAccountListener.onFailure("解析数据出错...");
                    }
                } else {
                    registerAccountListener.onFailure("数据返回出错...");
                }
            }
        });
    }
}
