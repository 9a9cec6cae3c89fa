/*
 * Two-method string callback receiving either a success result or failure text.
 */
package com.zalnolix.util.http;

public interface BaseRequestCallback {
    /**
     * 返回的正常消息
     */
    public abstract void success(String str);

    /***
     * 异常消息
     * @param msg
     */
    public abstract void failure(String msg);
}
