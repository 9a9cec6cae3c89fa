/*
 * Tracks which app screens are in the foreground and posts a single running-count notification for
 * incoming chat messages. BaseActivity screens call pushActivity on resume and popActivity on
 * stop. The inner Notifier reads that shared list and the captured application context to decide
 * whether to post. Nothing is posted until some screen has resumed once, and nothing while any
 * ChatActivity is in the list. ChatActivity's onResume and logout both call Notifier.reset, which
 * zeroes the count and removes the notification.
 */
package com.easemob.helpdeskdemo;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;
import com.easemob.helpdeskdemo.ui.ChatActivity;
import com.zalnolix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 客服聊天（环信）的帮助类：记下在前台的界面，收到新消息时在通知栏提示（聊天界面在前台时不提示），
 * 退出聊天登录时清掉提示。没有聊天云端，新消息只由 EMChatManager 的事件送来。
 */
public class DemoHelper {

    private static DemoHelper instance;

    private final List<Activity> activityList = new ArrayList<>();
    private final Notifier notifier = new Notifier();
    private Context appContext;

    /**
     * Lazily creates the one shared helper; synchronized so two first callers cannot build two
     * instances with separate lists and counters.
     */
    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    public Notifier getNotifier() {
        return notifier;
    }

    /**
     * 界面到前台
     */
    public void pushActivity(Activity activity) {
        // The application context outlives the activity, so the notifier can keep using it after
        // this screen is gone.
        appContext = activity.getApplicationContext();
        // onResume can run many times for one screen; the check keeps each activity in the list
        // once, newest at the front.
        if (!activityList.contains(activity)) {
            activityList.add(0, activity);
        }
    }

    /**
     * 界面离开前台
     */
    public void popActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * 退出聊天登录
     *
     * @param unbindDeviceToken 是否解绑推送（这里没有推送绑定）
     * @param callback          可为 null
     */
    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        // The callback runs synchronously, right after the notification is cleared.
        notifier.reset();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * 新消息提示
     */
    public class Notifier {
        /**
         * A fixed id makes every new post replace the previous notification instead of stacking
         * another one.
         */
        private static final int NOTIFY_ID = 365;
        private static final String CHANNEL_ID = "easemob_chat";
        /**
         * Messages counted since the last reset; shown in the notification text.
         */
        private int newMsgCount;

        public void onNewMsg(EMMessage message) {
            notifyNewMsg(1);
        }

        public void onNewMesg(List<EMMessage> messages) {
            // A null or empty list gives 0, which posts nothing.
            notifyNewMsg(messages == null ? 0 : messages.size());
        }

        private void notifyNewMsg(int count) {
            // Messages that arrive before any screen has resumed are dropped, not counted.
            if (appContext == null || count == 0) {
                return;
            }
            // The user is already looking at the chat, so the count is left unchanged.
            for (Activity activity : activityList) {
                if (activity instanceof ChatActivity) {
                    return;
                }
            }
            // The total accumulates: 2 messages and then 3 more show 5 in the text.
            newMsgCount += count;
            NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist only from API 26; creating an existing channel again with the same
            // values does nothing.
            if (Build.VERSION.SDK_INT >= 26) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "客服消息", NotificationManager.IMPORTANCE_DEFAULT));
            }
            Notification notification = new NotificationCompat.Builder(appContext, CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(appContext.getString(R.string.app_name))
                    .setContentText("您有" + newMsgCount + "条新的客服消息")
                    .setAutoCancel(true)
                    .build();
            manager.notify(NOTIFY_ID, notification);
        }

        /**
         * 清掉新消息提示
         */
        public void reset() {
            // Zeroed even without a context, so the next notification counts from the next
            // message.
            newMsgCount = 0;
            if (appContext != null) {
                ((NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFY_ID);
            }
        }
    }
}
