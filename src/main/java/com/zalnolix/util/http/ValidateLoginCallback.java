/*
 * Extends the base request callback with one hook for failed login validation.
 */
package com.zalnolix.util.http;

public interface ValidateLoginCallback extends BaseRequestCallback {

    /**
     * 登录效验失败, 需要重新登录.
     *
     * @param responseBody
     */
    public void tgtInvalid(String responseBody);
}
