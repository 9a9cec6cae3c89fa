/*
 * Requests an SMS verification code for changing the device tied to a username. It builds a signed
 * form of username, sign and time, posts it over HTTPS with a plain TextHttpResponseHandler, and
 * maps the BaseProtocol reply onto getSmsSuccess or getSmsFailure of the IRenewDevices view. There
 * is no null guard on context or view, and there is no tgt-invalid path.
 */
package com.fenrarel.presenter;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.fenrarel.presenter.view.IRenewDevices;
import com.fenrarel.utils.ErrorUtils;
import com.zalnolix.protocol.BaseProtocol;
import com.zalnolix.util.GenerateSignDemo;
import com.zalnolix.util.TempData;
import com.zalnolix.util.http.ZalnolixAsyncHttp;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

/**
 * 更换设备的控制器
 */

public class RenewDevicesPresenter {
    private IRenewDevices renewDevices;

    public RenewDevicesPresenter(IRenewDevices renewDevices) {
        this.renewDevices = renewDevices;
    }

    /**
     * 获取短信验证码
     */
    public void getSms(final Context context, String userName) {
        // The form starts with only username so that the signature below covers just that field.
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        // One timestamp feeds both the signature and the time field, so the two values match.
        long time = System.currentTimeMillis();
        // The signature is computed while the map holds only username; sign and time are added
        // afterwards, so moving those puts above this line would change what is signed.
        String sign = GenerateSignDemo.generateCommonSign(time, params);
        params.put("sign", sign);
        params.put("time", String.valueOf(time));
        ZalnolixAsyncHttp.post(context, "https://passport.appservice.example/api/user/change-device/send-sms", new RequestParams(params), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                renewDevices.getSmsFailure("数据请求出错...");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (statusCode == 200) {
                    BaseProtocol baseProtocol = null;
                    try {
                        baseProtocol = TempData.getGson().fromJson(responseString, BaseProtocol.class);
                    } catch (Exception e) {
                        ErrorUtils.uploadException(context, responseString, e);
                    }
                    if (baseProtocol != null) {
                        // The server's msg is forwarded in both branches, so the view shows the
                        // server's wording for acceptance and refusal alike.
                        if (baseProtocol.success) {
                            renewDevices.getSmsSuccess(baseProtocol.msg);
                        } else {
                            renewDevices.getSmsFailure(baseProtocol.msg);
                        }
                    } else {
                        // Reached when parsing threw and the body was uploaded above.
                        renewDevices.getSmsFailure("短信验证码发送失败, 请稍候重试...");
                    }
                } else {
                    // Any non-200 status gets the same fixed retry message as a parse failure.
                    renewDevices.getSmsFailure("短信验证码发送失败, 请稍候重试...");
                }
            }
        });
    }
}
