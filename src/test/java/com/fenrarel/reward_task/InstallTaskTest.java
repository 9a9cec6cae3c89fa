/*
 * Drives an app-install task from taking it to collecting its reward, checking each step both on
 * screen and in the progress the StubServer records for user 10001. The helpers pass the list
 * activity back through a one-element array, so `details` can be built from the intent that list
 * started. That means `firstTaskButton` must run, and its button must be clicked, before
 * `details`. Progress status values 2, 3, 4 and 7 are the stages the first test waits for in turn,
 * while the second test checks that no progress entry is created at all.
 */
package com.fenrarel.reward_task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenrarel.account.AccountRecordDetailsActivity;
import com.fenrarel.mission.InstallTaskDetailsActivity;
import com.google.gson.JsonObject;
import com.zalnolix.AppTest;
import com.zalnolix.R;
import com.zalnolix.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * App-install tasks: the task list of InstalledTaskActivity (as the task centre opens it), the task's
 * details with the download of its package, the review and the reward; the replacement server keeps each
 * user's progress and pays the reward into the balance.
 */
public class InstallTaskTest extends AppTest {

    /** Opens the task list and returns the action button of its first task once it shows text. */
    private static TextView firstTaskButton(Activity[] list) {
        // Each call builds a fresh list, so the button shows whatever stage the server holds at
        // that moment; the new list replaces list[0].
        list[0] = Robolectric.buildActivity(InstalledTaskActivity.class).setup().get();
        // Moves the main looper clock on 300 ms so work the list posts with a delay has run before
        // the rows are polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        RecyclerView tasks = list[0].findViewById(R.id.rc_install_task);
        // Rows are filled asynchronously, so child 0 exists only after the adapter has received
        // the server's tasks.
        waitFor(() -> tasks.getChildCount() > 0);
        return tasks.getChildAt(0).findViewById(R.id.btn_install_robtask);
    }

    /**
     * Uses the intent the list started for InstallTaskDetailsActivity, so this fails if the
     * preceding click opened no details screen.
     */
    private static InstallTaskDetailsActivity details(Activity list) {
        return Robolectric.buildActivity(InstallTaskDetailsActivity.class, started(list, InstallTaskDetailsActivity.class))
                .setup().get();
    }

    /**
     * Reads the first progress entry of user 10001; until a task has been taken that array is
     * empty, so this is only called after a take.
     */
    private static JsonObject progress() {
        return StubServer.data().getAsJsonObject("install_tasks").getAsJsonObject("progress")
                .getAsJsonArray("10001").get(0).getAsJsonObject();
    }

    @Test
    public void takesATaskInstallsTheAppAndTakesTheReward() {
        login();
        Activity[] list = new Activity[1];
        TextView take = firstTaskButton(list);
        assertEquals("抢任务\n￥2.00", take.getText().toString());
        take.performClick();
        InstallTaskDetailsActivity details = details(list[0]);
        TextView status = details.findViewById(R.id.btn_install_task_status);
        // Waiting for both the label and server status 2 keeps the next click from racing the
        // server's record of the take.
        waitFor(() -> "应用下载".contentEquals(status.getText()) && progress().get("status").getAsInt() == 2);

        status.performClick();
        // the installer is started once the finished download has been recorded, after the last progress
        waitFor(() -> "下载100%".contentEquals(status.getText()) && shadowOf(details).peekNextStartedActivity() != null
                && progress().get("status").getAsInt() == 3);
        // Consumes the intent that was only peeked at while waiting, so it is the installer's and
        // not left for a later check.
        Intent install = shadowOf(details).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());

        // A rebuilt list reads status 3, so the same button now offers submission for review.
        TextView submit = firstTaskButton(list);
        assertEquals("提交审核", submit.getText().toString());
        submit.performClick();
        waitFor(() -> progress().get("status").getAsInt() == 4);

        TextView reward = firstTaskButton(list);
        assertEquals("查看赏金\n￥2.00", reward.getText().toString());
        reward.performClick();
        InstallTaskDetailsActivity paid = details(list[0]);
        PopupWindow[] popup = new PopupWindow[1];
        // The lambda cannot assign a local, so the popup is captured through a one-element array.
        waitFor(() -> (popup[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null);
        assertEquals(7, progress().get("status").getAsInt());
        // The 1280.50 that the other tests of this package find untouched, plus the 2.00 reward,
        // gives 1282.50.
        assertEquals("1282.50", StubServer.data().getAsJsonObject("account").getAsJsonObject("balances")
                .getAsJsonObject("10001").get("personal").getAsString());
        popup[0].getContentView().findViewById(R.id.bt_find_money).performClick();
        Intent record = started(paid, AccountRecordDetailsActivity.class);
        // The record screen must be opened for the same code the server stored with this task's
        // progress.
        assertEquals(progress().get("code").getAsString(), record.getStringExtra("code"));
        AccountRecordDetailsActivity.defaultVaule = 0; // as in a new process: earlier tests' record screens set it
        AccountRecordDetailsActivity shown = Robolectric.buildActivity(AccountRecordDetailsActivity.class, record).setup().get();
        waitFor(() -> "+2.00".equals(((TextView) shown.findViewById(R.id.tv_money)).getText().toString()));
    }

    @Test
    public void aTaskWithNoCopiesLeftCannotBeTaken() {
        login();
        // Setting the first task's total to 0 leaves no copies to take, which the details screen
        // must refuse.
        StubServer.data().getAsJsonObject("install_tasks").getAsJsonArray("tasks").get(0).getAsJsonObject()
                .addProperty("total", 0);
        Activity[] list = new Activity[1];
        firstTaskButton(list).performClick();
        details(list[0]);
        waitFor(() -> ShadowToast.showedToast("任务已被抢完"));
        // The refused take must create no progress entry for user 10001.
        assertEquals(0, StubServer.data().getAsJsonObject("install_tasks").getAsJsonObject("progress")
                .getAsJsonArray("10001").size());
    }
}
