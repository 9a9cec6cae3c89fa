/*
 * Holds the SDK's endpoint strings: the authorize and open-id URLs plus one base host per
 * environment. The private constructor blocks instantiation, and SDK_URL and SDK_LIVE_URL hold the
 * same host.
 */
package com.sdk.constant;

public class UrlConstant {

    private UrlConstant() {
    }

    public static final String ACCREDIT_URL = "https://api.open.vendor.example/oauth/authorize/sdk";
    public static final String GET_OPEN_ID_URL = "https://api.vendor.example/v3/user/get-openid";

    public static final String SDK_URL = "https://api.open.vendor.example"; //SDK（正式）
    public static final String SDK_LIVE_URL = "https://api.open.vendor.example"; //SDK（正式）
    public static final String SDK_DEV_URL = "https://api.open.dev.vendor.example"; //SDK（开发）
    public static final String SDK_TEST_URL = "https://api.open.test.vendor.example"; //SDK（测试）

}
