/*
 * Declares an account-binding action: an implementation gets a context, a target url, account and
 * password, open id and type, device type, access token and app id, and reports the outcome
 * through BindAccountCallback as a message string.
 */
package com.fenrarel.presenter.model;

import android.content.Context;

public interface IBindAccountAction {
    interface BindAccountCallback {
        void bindSuccess(String msg);
        void bindFailure(String msg);
    }
    void bindAccount(Context context,
                     String url,
                     String account,
                     String password,
                     String openId,
                     String openType,
                     int deviceType,
                     String accessToken,
                     String appId,
                     BindAccountCallback callback);
}
