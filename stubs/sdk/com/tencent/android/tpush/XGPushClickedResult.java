// Stand-in for Tencent XG push, written for this app (not the vendor's code); see the class comment.
package com.tencent.android.tpush;

/**
 * Stand-in for XG push's XGPushClickedResult: a notification action (0 opened, 2 cleared) and the
 * push's custom content (JSON text).
 */
public class XGPushClickedResult {

    private final long actionType;
    private final String customContent;

    public XGPushClickedResult(long actionType, String customContent) {
        this.actionType = actionType;
        this.customContent = customContent;
    }

    public long getActionType() {
        return actionType;
    }

    public String getCustomContent() {
        return customContent;
    }

    @Override
    public String toString() {
        return "XGPushClickedResult [actionType=" + actionType + ", customContent=" + customContent + "]";
    }
}
