package com.sdk.presenter.view;

/**
 * SDK 授权界面：授权信息和 openId 的结果。成功时 data 为服务器 data 的 json，失败时为错误信息。
 */
public interface ISdkAccreditView {
    /**
     * 第三方应用的授权信息（应用名、图标、要获取的权限）
     */
    void getInfo(boolean success, String data);

    /**
     * 授权后得到的 token 与 open_id
     */
    void getOpenID(boolean success, String data);
}
