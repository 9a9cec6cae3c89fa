package com.sdk.presenter.view;

/**
 * SDK 登录界面：取用户信息的结果。
 */
public interface ISdkLoginView {
    /**
     * @param flag    是否请求成功
     * @param content 成功时为用户信息（json），失败时为错误信息
     */
    void sdkGetUserInfoResult(boolean flag, String content);
}
