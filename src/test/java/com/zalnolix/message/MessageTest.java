/*
 * Checks the message list and detail screens against the message list the stub server holds. The
 * first test opens the second message, waits for its server status to become 1 and deletes it from
 * the details screen; the second uses the list's top-right menu to mark everything read and then
 * remove everything. unread and message search the server's list by status and by id.
 */
package com.zalnolix.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.zalnolix.AppTest;
import com.zalnolix.R;
import com.zalnolix.stubserver.StubServer;
import com.zalnolix.view.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The message list (home top-left icon), reading one marks it read, deleting it. */
public class MessageTest extends AppTest {

    @Test
    public void listReadAndDelete() {
        login();
        MessageActivity list = Robolectric.buildActivity(MessageActivity.class).setup().get();
        XListView listView = list.findViewById(R.id.xlv_message);
        // Adapter counts include header rows, so three messages need three plus the header count.
        waitFor(() -> listView.getAdapter().getCount() >= 3 + listView.getHeaderViewsCount());
        // Index of the first message row after the headers.
        int first = listView.getHeaderViewsCount();
        // newest first: 据点通知 (read), 新任务提醒, 欢迎来到有糖
        listView.performItemClick(null, first + 1, 0);
        // The click at first + 1, the second message, starts MessageDetailsActivity.
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(MessageDetailsActivity.class.getName(), open.getComponent().getClassName());

        MessageDetailsActivity details = Robolectric.buildActivity(MessageDetailsActivity.class, open).setup().get();
        assertEquals("新任务提醒", ((TextView) details.findViewById(R.id.tv_task)).getText().toString());
        // Opening the details is expected to set message 9002's status to 1 on the server.
        waitFor(() -> "1".equals(message("9002").getAsJsonObject().get("status").getAsString()));

        details.findViewById(R.id.top_right_imageview).performClick();
        // Deletion goes through the confirm dialog's positive button.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        waitFor(() -> message("9002") == null);
    }

    @Test
    public void menuMarksAllReadThenRemovesAll() {
        login();
        MessageActivity list = Robolectric.buildActivity(MessageActivity.class).setup().get();
        list.findViewById(R.id.top_right_imageview).performClick();
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list_view);
        // Menu position 1 marks all messages read; position 0, further down, removes them all
        // after confirmation.
        menu.performItemClick(null, 1, 0);
        waitFor(() -> unread() == 0);

        list.findViewById(R.id.top_right_imageview).performClick();
        menu.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        waitFor(() -> StubServer.data().getAsJsonObject("messages").getAsJsonArray("list").size() == 0);
    }

    /**
     * Status 0 marks a message unread.
     */
    private static int unread() {
        int count = 0;
        for (JsonElement e : StubServer.data().getAsJsonObject("messages").getAsJsonArray("list")) {
            count += "0".equals(e.getAsJsonObject().get("status").getAsString()) ? 1 : 0;
        }
        return count;
    }

    /**
     * Returns null when no message has the id, which is how deletion is detected.
     */
    private static JsonElement message(String id) {
        for (JsonElement e : StubServer.data().getAsJsonObject("messages").getAsJsonArray("list")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e;
            }
        }
        return null;
    }
}
