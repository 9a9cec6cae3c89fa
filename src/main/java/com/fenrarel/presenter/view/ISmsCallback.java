/*
 * SMS request callback; failure comes in two overloads, one of which also carries a code.
 */
package com.fenrarel.presenter.view;

public interface ISmsCallback {

    /**
     * 获取短信成功
     */
    void getSucccess(String s);

    /**
     * 获取短信失败
     */
    void getFailure(String e);
    void getFailure(String code, String e);

}
