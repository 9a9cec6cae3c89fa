// Stand-in for Tencent XG push, written for this app (not the vendor's code); see the class comment.
package com.tencent.android.tpush;

/**
 * Stand-in for XG push's XGPushShowedResult: a notification that was shown.
 */
public class XGPushShowedResult {

    private final long msgId;
    private final String title;
    private final String content;
    private final int notificationActionType;
    private final String activity;

    public XGPushShowedResult(long msgId, String title, String content, int notificationActionType, String activity) {
        this.msgId = msgId;
        this.title = title;
        this.content = content;
        this.notificationActionType = notificationActionType;
        this.activity = activity;
    }

    public long getMsgId() {
        return msgId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getNotificationActionType() {
        return notificationActionType;
    }

    public String getActivity() {
        return activity;
    }
}
