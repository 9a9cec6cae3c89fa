/*
 * Sends a signed request for an SMS code and reports the outcome through ISmsCallback from the
 * response handler. No request is sent without a callback or without a network connection. A reply
 * counts as success only with status 200, a body that parses, and a success value of true.
 */
package com.fenrarel.presenter;

import android.content.Context;

import com.fenrarel.presenter.view.ISmsCallback;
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
 * 注册时获取短信验证码。服务器拒绝时把原始返回体交给 getFailure，界面据 code -212401 弹出图形验证码。
 */
public class SmsPresenter extends BasePresenter {

    private ISmsCallback smsCallback;

    public SmsPresenter(ISmsCallback smsCallback) {
        this.smsCallback = smsCallback;
    }

    /**
     * 获取短信验证码
     *
     * @param mobile 手机号
     * @param type   短信类型（注册为 3）
     * @param vkey   图形验证码的 key，第一次请求为空
     * @param vcode  图形验证码
     * @param imei   设备号
     */
    public void getSms(final Context context, String mobile, int type, String vkey, String vcode, String imei) {
        // With no callback there is nowhere to report, so no request is sent.
        if (smsCallback == null) {
            return;
        }
        if (!checkNetwork(context)) {
            smsCallback.getFailure("未连接到网络, 请稍候再试...");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("type", String.valueOf(type));
        params.put("vkey", vkey);
        params.put("vcode", vcode);
        params.put("imei", imei);
        // One timestamp feeds both the signature and the time field, so the two values agree.
        long time = System.currentTimeMillis();
        String sign = GenerateSignDemo.generateCommonSign(time, params);
        // The signature covers only the fields above, because sign and time are added after it is
        // computed.
        params.put("sign", sign);
        params.put("time", String.valueOf(time));
        ZalnolixAsyncHttp.post(context, "https://passport.appsite.example/api/v3/account/send-sms", new RequestParams(params), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Every transport or HTTP error gives the same fixed message; the server body is
                // not passed on.
                if (smsCallback != null) {
                    smsCallback.getFailure("短信验证码发送失败, 请稍候重试...");
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (smsCallback == null) {
                    return;
                }
                if (statusCode == 200) {
                    BaseProtocol baseProtocol = null;
                    try {
                        // A parse exception is reported together with the body and leaves
                        // baseProtocol null.
                        baseProtocol = TempData.getGson().fromJson(responseString, BaseProtocol.class);
                    } catch (Exception e) {
                        ErrorUtils.uploadException(context, "SmsPresenter.getSms.content ->" + responseString, e);
                    }
                    if (baseProtocol == null) {
                        smsCallback.getFailure("解析数据出错...");
                    } else if (baseProtocol.success) {
                        smsCallback.getSucccess(baseProtocol.msg);
                    } else {
                        // Passes the whole raw body rather than msg, so callers parse it
                        // themselves.
                        smsCallback.getFailure(responseString);
                    }
                } else {
                    // Reached for other 2xx statuses that the handler delivers to onSuccess.
                    smsCallback.getFailure("数据返回出错...");
                }
            }
        });
    }
}
