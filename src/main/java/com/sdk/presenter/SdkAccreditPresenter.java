/*
 * Makes the two requests of an authorization flow and reports each result to the view as a success
 * flag plus a string. getAccreditInfo sends the response type, app id, scope, state and redirect
 * address as plain parameters. getOpenId sends only the app id and passes st and tgt to
 * loadDataWithTgt. Every callback checks the view for null, so a presenter built with a null view
 * still makes requests but reports nothing.
 */
package com.sdk.presenter;

import android.content.Context;

import com.sdk.constant.UrlConstant;
import com.sdk.presenter.view.ISdkAccreditView;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.BaseRequestCallback;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

/**
 * SDK 授权：取第三方应用的授权信息，用户同意后用 st/tgt 换取给该应用的 token 与 open_id。
 */
public class SdkAccreditPresenter {

    private ISdkAccreditView accreditView;

    public SdkAccreditPresenter(ISdkAccreditView accreditView) {
        this.accreditView = accreditView;
    }

    /**
     * 获取授权信息
     */
    public void getAccreditInfo(Context context, String responseType, String appId, String scope, String state, String redirectUri) {
        HashMap<String, String> params = new HashMap<>();
        // Values are stored unchanged; a null argument becomes a null map value, since HashMap
        // accepts nulls.
        params.put("response_type", responseType);
        params.put("app_id", appId);
        params.put("scope", scope);
        params.put("state", state);
        params.put("redirect_uri", redirectUri);
        AsyncHttpUtils.loadData(context, UrlConstant.ACCREDIT_URL, params, new BaseRequestCallback() {
            @Override
            public void success(String data) {
                if (accreditView != null) {
                    // On success the raw response text is passed on; failure calls the same method
                    // with false and the error message, so the view tells the two apart by the
                    // flag.
                    accreditView.getInfo(true, data);
                }
            }

            @Override
            public void failure(String msg) {
                if (accreditView != null) {
                    accreditView.getInfo(false, msg);
                }
            }
        });
    }

    /**
     * 获取 openId
     */
    public void getOpenId(Context context, String appId, String st, String tgt) {
        HashMap<String, String> params = new HashMap<>();
        params.put("app_id", appId);
        AsyncHttpUtils.loadDataWithTgt(context, st, tgt, UrlConstant.GET_OPEN_ID_URL, params, new ValidateLoginCallback() {
            @Override
            public void tgtInvalid(String msg) {
                if (accreditView != null) {
                    accreditView.getOpenID(false, msg);
                }
            }

            @Override
            public void success(String data) {
                if (accreditView != null) {
                    accreditView.getOpenID(true, data);
                }
            }

            @Override
            public void failure(String msg) {
                if (accreditView != null) {
                    accreditView.getOpenID(false, msg);
                }
            }
        }, true);
    }
}
