/*
 * Submits a task result with the st ticket and maps the reply onto SubmitCallback. Nothing is sent
 * when context is null or NetHelper reports no connection. A parsed success passes the data as
 * JSON text, a server refusal passes its code and msg, an invalid ticket goes to loginInvalid, and
 * transport or parse trouble uses the Boolean failure overload.
 */
package com.zalnolix.presenter.model.impl;

import android.content.Context;

import com.fenrarel.utils.ErrorUtils;
import com.zalnolix.presenter.model.ISubmitQuestion;
import com.zalnolix.protocol.BaseProtocol;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.TempData;
import com.zalnolix.util.http.BaseHttpResponseHandler;
import com.zalnolix.util.http.ZalnolixAsyncHttp;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

/**
 * Describe:提交任务结果
 */

public class SubmitQuestionImpl implements ISubmitQuestion {
    @Override
    public void submit(final Context context, String st, HashMap<String, String> map, final SubmitCallback submitCallback) {
        // The null check comes first, so IsHaveInternet never receives a null context; either
        // failing case reports retry true.
        if (context != null && NetHelper.IsHaveInternet(context)) {
            String submitUrl = "https://app.tms.appsite.example/v4/mission/commit";
            ZalnolixAsyncHttp.post(context, submitUrl, st, map, new BaseHttpResponseHandler() {
                @Override
                public void onTgtInvalid(String msg) {
                    submitCallback.loginInvalid(msg);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // Network failures pass retry false, while the offline check and unparseable
                    // replies pass true.
                    submitCallback.submitFailure(false, "提交失败, 请稍候重试!");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    if (statusCode == 200) {
                        BaseProtocol baseProtocol = null;
                        try {
                            baseProtocol = TempData.getGson().fromJson(responseString, BaseProtocol.class);
                        } catch (Exception e) {
                            ErrorUtils.uploadException(context, "SubmitQuestionImpl.submit.content ->" + responseString, e);
                        }
                        if (baseProtocol != null) {
                            if (baseProtocol.success) {
                                submitCallback.submitSuccess(TempData.getGson().toJson(baseProtocol.data));
                            } else {
                                // Server refusals use the code overload, keeping them apart from
                                // the Boolean retry cases.
                                String resultCode = baseProtocol.code;
                                submitCallback.submitFailure(resultCode, baseProtocol.msg);
                            }
                        } else {
                            submitCallback.submitFailure(true, "提交失败, 请稍候重试!");
                        }
                    } else {
                        // A non-200 2xx status is treated like a network failure, with retry
                        // false.
                        submitCallback.submitFailure(false, "提交失败, 请稍候重试!");
                    }
                }
            });

        } else {
            submitCallback.submitFailure(true, "提交失败, 请稍候重试!");
        }

    }
}
