/*
 * Calls MessageReceiver's callbacks directly with push SDK objects and checks their effects. A
 * shown notification must become a row in the notification table, a change_user_info text message
 * must post the user id on the event bus, and an st_invalid message must replace the stored
 * basic_st ticket. The test instance subscribes to the default bus only around the event step.
 */
package com.zalnolix.receiver;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.zalnolix.AppTest;
import com.zalnolix.db.DbService;
import com.zalnolix.util.PreferenceUtils;

import org.junit.Test;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The push receiver saves a shown notification, posts a user-info change on the event bus, and drops the
 * service ticket when told it is invalid.
 */
public class MessageReceiverTest extends AppTest {

    /**
     * Filled by onUserInfoChanged in the order events arrive.
     */
    private final List<String> changed = new ArrayList<>();

    /**
     * The tag must match the one the receiver posts with; MAIN mode delivers the event on the main
     * looper.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "com.zalnolix.change.user_info")
    public void onUserInfoChanged(String userId) {
        changed.add(userId);
    }

    @Test
    public void savesNotificationsAndActsOnTextMessages() {
        MessageReceiver receiver = new MessageReceiver();
        receiver.onNotifactionShowedResult(context(), new XGPushShowedResult(7001L, "新任务", "您附近有新的使命", 1,
                "com.fenrarel.mission.MyMissionActivity"));
        try (Cursor cursor = DbService.getInstance(context()).getReadableDatabase()
                .rawQuery("select msg_id, title, content, activity from notification", null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            // The long id 7001L reads back as the string 7001.
            assertEquals("7001", cursor.getString(0));
            assertEquals("新任务", cursor.getString(1));
            assertEquals("com.fenrarel.mission.MyMissionActivity", cursor.getString(3));
        }

        // Unregistered in finally so a failing assertion does not leave this instance subscribed
        // to the shared default bus.
        EventBus.getDefault().register(this);
        try {
            receiver.onTextMessage(context(), new XGPushTextMessage("{\"cmd\":\"change_user_info\",\"check_login\":true,\"check_user\":10001}"));
            // Lets the main looper deliver the MAIN-mode event before changed is read.
            idleFor(100);
            assertEquals("10001", changed.get(0));
        } finally {
            EventBus.getDefault().unregister(this);
        }

        PreferenceUtils.setPrefString(context(), "basic_st", "ST-1");
        receiver.onTextMessage(context(), new XGPushTextMessage("{\"cmd\":\"st_invalid\"}"));
        // The ticket is overwritten with a marker value rather than removed, so the empty default
        // is not what comes back.
        assertEquals("ZALNOLIX-ST-INVALID", PreferenceUtils.getPrefString(context(), "basic_st", ""));
    }
}
