/*
 * Sends a sign request and reports the result through a ValidateLoginCallback. It first checks the
 * context and network state. It then posts the form parameters, the st value and the URL through
 * ZalnolixAsyncHttp. A 200 response that parses into BaseProtocol gives success or failure with
 * the server's msg. Parse errors, other status codes and transport failures give fixed failure
 * texts, and the handler's tgt-invalid case is passed on as tgtInvalid.
 */
package com.zalnolix.presenter.model.impl;

import android.content.Context;

import com.fenrarel.utils.ErrorUtils;
import com.zalnolix.presenter.model.IUserSign;
import com.zalnolix.protocol.BaseProtocol;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.TempData;
import com.zalnolix.util.http.BaseHttpResponseHandler;
import com.zalnolix.util.http.ZalnolixAsyncHttp;
import com.zalnolix.util.http.ValidateLoginCallback;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

public class UserSignImpl implements IUserSign {

    @Override
    public void sign(final Context context, String st, String requrl, HashMap<String, String> postParams, final ValidateLoginCallback validateLoginCallback) {
        // A null context stops the call before any request, because both the network check and the
        // post need it; the caller still gets a failure.
        if (context == null) {
            validateLoginCallback.failure("数据请求出错...");
            return;
        }
        if (!NetHelper.IsHaveInternet(context)) {
            validateLoginCallback.failure("未连接到网络.");
            return;
        }
        // The result reaches the caller only through these handler methods, not through a return
        // value.
        ZalnolixAsyncHttp.post(context, requrl, st, postParams, new BaseHttpResponseHandler() {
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
                // Only status 200 is parsed; any other status that reaches onSuccess reports a
                // generic failure.
                if (statusCode == 200) {
                    BaseProtocol baseProtocol = null;
                    try {
                        // If Gson throws, the raw response is reported through ErrorUtils and
                        // baseProtocol stays null, so the generic failure below is sent.
                        baseProtocol = TempData.getGson().fromJson(responseString, BaseProtocol.class);
                    } catch (Exception e) {
                        ErrorUtils.uploadException(context, "action.content ->" + responseString, e);
                    }
                    if (baseProtocol != null) {
                        if (baseProtocol.success) {
                            validateLoginCallback.success(baseProtocol.msg);
                        } else {
                            validateLoginCallback.failure(baseProtocol.msg);
                        }
                    } else {
                        validateLoginCallback.failure("连接失败，请稍候重试!");
                    }
                } else {
                    validateLoginCallback.failure("连接失败，请稍候重试！");
                }
            }
        });
    }
}
