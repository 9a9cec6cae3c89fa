/*
 * Submits a subscription by posting the caller's parameters to a fixed endpoint, then maps the
 * HTTP outcome onto the caller's ValidateLoginCallback. The class has no fields, and each call
 * builds a fresh anonymous handler, so nothing is shared between requests.
 */
package com.zalnolix.stock.presenter.model.impl;

import android.content.Context;

import com.zalnolix.stock.presenter.model.IStockSubscribeBuy;
import com.zalnolix.util.http.BaseHttpResponseHandler;
import com.zalnolix.util.http.ZalnolixAsyncHttp;
import com.zalnolix.util.http.ValidateLoginCallback;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

public class StockSubscribeBuyImpl implements IStockSubscribeBuy {

    @Override
    public void subscribeBuy(Context context, String stParam, HashMap<String, String> paramMap, final ValidateLoginCallback validateLoginCallback) {
        String reqUrl = "http://api.stock.example/subscription/submit";

        ZalnolixAsyncHttp.post(context, reqUrl, stParam, paramMap,
                new BaseHttpResponseHandler() {

                    @Override
                    public void onTgtInvalid(String msg) {
                        // An invalid login ticket is passed to tgtInvalid with the handler's
                        // message, kept apart from the ordinary failure path.
                        validateLoginCallback.tgtInvalid(msg);
                    }

                    public void onFailure(int failureCode,
                                          Header[] headers, String failureContent, Throwable throwable) {
                        // The handler's code, headers, body and exception are dropped; the
                        // callback only ever sees this fixed message.
                        validateLoginCallback.failure("认购失败..");
                    }

                    public void onSuccess(int statusCode, Header[] headers,
                                          String content) {

                        // Only status 200 counts as success; any other status reaching onSuccess
                        // gets the same fixed failure message as onFailure, and its body is
                        // discarded.
                        if (statusCode == 200) {
                            validateLoginCallback.success(content);
                        } else {
                            validateLoginCallback.failure("认购失败..");
                        }
                    }
                }, 5);
    }

}
