/*
 * Records custom analytics events by writing them to the debug log under one fixed tag. The
 * counting form logs the event id, and the key-value form logs the id together with its value.
 */
package com.fenrarel.utils;

import android.content.Context;
import android.util.Log;

/**
 * 统计埋点（腾讯 MTA 自定义事件）。统计服务只有页面统计的替身，自定义事件在这里记日志。
 */
public class StatServiceUtils {

    private static final String TAG = "StatServiceUtils";

    /**
     * 计数事件，如 "home_mission_click"
     */
    public static void trackCustomEvent(Context context, String eventId) {
        Log.d(TAG, "event " + eventId);
    }

    /**
     * 带值的事件：事件 eventId 下记一次 value，如 ("mine_pager_invite_friend_click", "invite_friend_invite_cancel_click")
     */
    public static void trackCustomKVEvent(Context context, String eventId, String value) {
        Log.d(TAG, "event " + eventId + " = " + value);
    }
}
