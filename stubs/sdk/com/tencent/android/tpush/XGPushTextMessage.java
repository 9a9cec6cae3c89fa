// Stand-in for Tencent XG push, written for this app (not the vendor's code); see the class comment.
package com.tencent.android.tpush;

/**
 * Stand-in for XG push's XGPushTextMessage: a pass-through (in-app) message.
 */
public class XGPushTextMessage {

    private final String content;

    public XGPushTextMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "XGPushTextMessage [content=" + content + "]";
    }
}
