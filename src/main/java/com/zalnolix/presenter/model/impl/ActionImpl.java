/*
 * Posts an account operation to the caller's url and turns the reply into ValidateLoginCallback
 * calls. action picks a post overload by whether an st ticket is present, and the handler from
 * getBaseHttpResponseHandler parses the body as BaseProtocol: success yields the data field as
 * JSON text, a server refusal yields its msg, and network errors, non-200 codes or unparseable
 * bodies yield fixed messages.
 */
package com.zalnolix.presenter.model.impl;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.fenrarel.utils.ErrorUtils;
import com.zalnolix.presenter.model.IAction;
import com.zalnolix.protocol.BaseProtocol;
import com.zalnolix.util.TempData;
import com.zalnolix.util.http.BaseHttpResponseHandler;
import com.zalnolix.util.http.ZalnolixAsyncHttp;
import com.zalnolix.util.http.ValidateLoginCallback;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

public class ActionImpl implements IAction {
    @Override
    public void action(Context context, String url, String st, HashMap<String, String> params, final ValidateLoginCallback validateLoginCallback) {
        // Built first so both branches share one reply handler.
        BaseHttpResponseHandler baseHttpResponseHandler = getBaseHttpResponseHandler(context, validateLoginCallback);

        // Without a ticket the plain post is used, and a null or empty map is sent as no
        // parameters at all rather than as an empty RequestParams.
        if (TextUtils.isEmpty(st)) {
            ZalnolixAsyncHttp.post(context, url, (params == null || params.size() <= 0) ? null : new RequestParams(params), baseHttpResponseHandler);
        } else {
            ZalnolixAsyncHttp.post(context, url, st, params, baseHttpResponseHandler);
        }
    }

    private BaseHttpResponseHandler getBaseHttpResponseHandler(final Context context, final ValidateLoginCallback validateLoginCallback) {
        return new BaseHttpResponseHandler() {
            @Override
            public void onTgtInvalid(String msg) {
                validateLoginCallback.tgtInvalid(msg);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                validateLoginCallback.failure("连接失败,请稍候重试...");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // A 2xx status other than 200, such as 204, still lands here and is reported as a
                // connection failure.
                if (statusCode == 200) {
                    BaseProtocol baseProtocol = null;
                    try {
                        // Parse errors are uploaded with the raw body and leave baseProtocol null,
                        // which the null branch below turns into a parse-failure message.
                        baseProtocol = TempData.getGson().fromJson(responseString, BaseProtocol.class);
                    } catch (Exception e) {
                        ErrorUtils.uploadException(context, "action.content ->" + responseString, e);
                    }
                    if (baseProtocol != null) {
                        if (baseProtocol.success) {
                            validateLoginCallback.success(TempData.getGson().toJson(baseProtocol.data));
                        } else {
                            validateLoginCallback.failure(baseProtocol.msg);
                        }
                    } else {
                        validateLoginCallback.failure("解析数据出错...");
                    }
                } else {
                    validateLoginCallback.failure("连接失败,请稍候重试...");
                }
            }
        };
    }
}
