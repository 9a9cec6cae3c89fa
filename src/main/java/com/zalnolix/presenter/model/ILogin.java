/*
 * Contract for the login flow: password and third-party login overloads that each report through
 * LoginCallback, getSt that exchanges a tgt for an st, and getUserInfo that sends that st to fetch
 * the profile. LoginImpl runs every call as an asynchronous post, so results arrive only through
 * the nested callbacks and never as return values.
 */
package com.zalnolix.presenter.model;

import android.content.Context;

import java.util.HashMap;

public interface ILogin {

    //nx账号密码登录
    void login(Context context, String account, String password, String deviceType
            , String deviceUdid, String version, String deviceToken, String appName, boolean confirmChange, String confirmCode, LoginCallback callback);

    //nx 第三方登录
    void login(Context context, String deviceType, String deviceUdid, String version, String deviceToken, String appName
            , boolean confirmChange, String confirmCode, String accessToken, String openId, String unionId, int openType, LoginCallback callback);
    //nx 第三方登录
    void login(Context context, String deviceType, String deviceUdid, String version, String deviceToken, String appName
            , boolean confirmChange, String confirmCode, String accessToken, String openId, String unionId, int openType, String accept_agreemt, LoginCallback loginListener);
    //nx账号密码登录
    void login(Context context, String account, String password, String deviceType, String deviceUdid, String version, String deviceToken, String appName, boolean confirmChange, String confirmCode, String accept_agreemt, LoginCallback loginListener);
    //登录回调
    interface LoginCallback {
        /**
         * In LoginImpl this receives the response's data field re-serialized as JSON text.
         */
        void loginSuccess(String data);

        /**
         * LoginImpl uses this single-argument form only for network errors and unreadable
         * responses.
         */
        void loginFailure(String msg);

        /**
         * Used when the server answers with success false, carrying its own code and msg.
         */
        void loginFailure(String code, String msg);
    }

    // nx 获取st
    void getSt(Context context, String tgt, StCallback callback);

    interface StCallback {
        void stSuccess(String content);

        void stFailure(String msg);
    }

    // 获取userInfo
    void getUserInfo(Context context, String st, HashMap<String, String> map, UserInfoCallback callback);

    interface UserInfoCallback {
        void userInfoSuccess(String data);

        void userInfoFailure(String msg);
    }
}
