// Stand-in for Tencent XG push, written for this app (not the vendor's code); see the class comment.
package com.tencent.android.tpush;

/**
 * Stand-in for XG push's XGPushRegisterResult: the token a registration gave.
 */
public class XGPushRegisterResult {

    private final String token;

    public XGPushRegisterResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "XGPushRegisterResult [token=" + token + "]";
    }
}
