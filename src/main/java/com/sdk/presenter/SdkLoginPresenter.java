/*
 * Fetches user information using the caller's params and st/tgt pair, and reports through a single
 * view method with true and the response text on success.
 */
package com.sdk.presenter;

import android.content.Context;

import com.sdk.presenter.view.ISdkLoginView;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

/**
 * SDK 登录：用登录得到的 st 取用户信息。tgt 不存在本地，随请求带上，st 失效时用它换新的 st。
 */
public class SdkLoginPresenter {

    private ISdkLoginView sdkLoginView;

    public SdkLoginPresenter(ISdkLoginView sdkLoginView) {
        this.sdkLoginView = sdkLoginView;
    }

    /**
     * 获取用户信息
     */
    public void getSdkUserInfo(Context context, String st, String tgt, HashMap<String, String> params) {
        // The params map is sent as given, with no keys added here, so the caller must fill in
        // whatever the request needs.
        AsyncHttpUtils.loadDataWithTgt(context, st, tgt, "https://api.vendor.example/v2/user/info", params, new ValidateLoginCallback() {
            @Override
            public void tgtInvalid(String msg) {
                // tgtInvalid and failure both report false with the message, so the view cannot
                // tell an expired tgt from other errors through this call.
                if (sdkLoginView != null) {
                    sdkLoginView.sdkGetUserInfoResult(false, msg);
                }
            }

            @Override
            public void success(String data) {
                if (sdkLoginView != null) {
                    sdkLoginView.sdkGetUserInfoResult(true, data);
                }
            }

            @Override
            public void failure(String msg) {
                if (sdkLoginView != null) {
                    sdkLoginView.sdkGetUserInfoResult(false, msg);
                }
            }
        }, true);
    }
}
