/*
 * Mutable holder for one received push notification. It is filled field by field and then saved as
 * one row by NotificationService.save.
 */
package com.zalnolix.entity;

/**
 * 收到的信鸽推送通知，由 MessageReceiver 填写，NotificationService 存入本地表 notification。
 */
public class XGNotification {

    /**
     * A long here, but NotificationService stores it as text through String.valueOf; for example,
     * 12345 becomes "12345".
     */
    private long msg_id;
    private String title;
    private String content;
    /**
     * Kept as a string and saved unchanged; nothing here checks it.
     */
    private String activity;
    /**
     * Also written to the table as its decimal string.
     */
    private int notificationActionType;
    /**
     * 收到的时间，"yyyy-MM-dd HH:mm:ss"。
     */
    private String update_time;

    public long getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(long msg_id) {
        this.msg_id = msg_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public int getNotificationActionType() {
        return notificationActionType;
    }

    public void setNotificationActionType(int notificationActionType) {
        this.notificationActionType = notificationActionType;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
}
