/*
 * Broadcasts an exit notice by posting "ALL" on the default EventBus under the
 * "com.zalnolix.activity.exit" tag.
 */
package com.zalnolix.eventbus;

import org.simple.eventbus.EventBus;

public class EventBusUtils {

    /**
     * 全局退出
     */
    public static void noticeExit() {
        EventBus.getDefault().post("ALL", "com.zalnolix.activity.exit");
    }
}
