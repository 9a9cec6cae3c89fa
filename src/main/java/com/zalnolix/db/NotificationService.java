/*
 * Keeps one process-wide instance that writes incoming push notifications into the notification
 * table, through the DbUtil obtained from DbService.
 */
package com.zalnolix.db;

import android.content.Context;

import com.zalnolix.entity.XGNotification;

/**
 * 收到的信鸽推送通知：存入本地库的 notification 表。
 */
public class NotificationService {

    private static NotificationService instance;

    private final DbUtil dbUtil;

    private NotificationService(Context context) {
        // The application context is used so the singleton holds no reference to the component
        // that first asked for it.
        dbUtil = DbService.getInstance(context.getApplicationContext());
    }

    public static synchronized NotificationService getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationService(context);
        }
        return instance;
    }

    /**
     * 保存一条通知
     */
    public void save(XGNotification notification) {
        // msg_id and notificationActionType are turned into strings before binding. Values go in
        // as bind arguments, so quotes in title or content do not break the SQL.
        dbUtil.getWritableDatabase().execSQL(
                "insert into notification(msg_id,title,activity,notificationActionType,content,update_time) values(?,?,?,?,?,?)",
                new Object[]{String.valueOf(notification.getMsg_id()), notification.getTitle(), notification.getActivity(),
                        String.valueOf(notification.getNotificationActionType()), notification.getContent(),
                        notification.getUpdate_time()});
    }
}
