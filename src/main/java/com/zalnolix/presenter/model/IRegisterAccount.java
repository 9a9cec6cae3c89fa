/*
 * Contract for account registration; RegisterAccountImpl picks the endpoint by whether smsCode is
 * blank and reports the server msg through RegisterAccountCallback.
 */
package com.zalnolix.presenter.model;

import android.content.Context;

/**
 * Describe:注册账号
 */

public interface IRegisterAccount {
    void register(Context context, String username, String password, String cipher, String imgCodeKey, String imgCode, String smsCode,  RegisterAccountCallback registerAccountListener);

    interface RegisterAccountCallback {
        void onSuccess(String arg);

        void onFailure(String arg);
    }
}
