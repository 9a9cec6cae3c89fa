/*
 * Releases a question task and pays for it, checking the screens and the server state they change:
 * task status, orders, vouchers and the balance of user 10001. Content is typed, and class, end
 * time and price are chosen through popups before the pay screen charges the balance or takes the
 * Alipay route. `popup` and `confirm` always act on the latest popup window, so each `confirm`
 * must follow the tap that opened the popup it closes. `payScreen` adds an unpaid 50-yuan task,
 * 3100, and opens its pay screen directly. `balance`, `rewardTasks` and `rowText` are shared with
 * TaskHallTest.
 */
package com.fenrarel.reward_task;

import static com.fenrarel.reward_task.TaskHallTest.balance;
import static com.fenrarel.reward_task.TaskHallTest.rewardTasks;
import static com.fenrarel.reward_task.TaskHallTest.rowText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalnolix.AppTest;
import com.zalnolix.R;
import com.zalnolix.stubserver.StubServer;
import com.zalnolix.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A task released from the hall and paid from the balance shows in 'my released' and the balance falls by its
 * price; through Alipay (its stand-in answers unpaid) the task stays unpaid; a short balance is refused; a voucher
 * lowers the price.
 */
public class ReleaseTaskTest extends AppTest {

    /**
     * Every test here runs as the logged-in user 10001, whose balance and tasks the assertions
     * read.
     */
    @Before
    public void logIn() {
        login();
    }

    @Test
    public void releasedTaskPaidFromTheBalanceShowsInMyReleased() {
        Activity index = Robolectric.buildActivity(TaskIndexActivity.class, new Intent(context(), TaskIndexActivity.class))
                .setup().get();
        // The floating button on the task index starts the release screen, which is built from
        // that started intent.
        index.findViewById(R.id.fab).performClick();
        Activity release = Robolectric.buildActivity(ReleaseTaskActivity.class, shadowOf(index).getNextStartedActivity())
                .setup().get();
        ((EditText) release.findViewById(R.id.edit_release_content)).setText("周末去哪里爬山比较好?");
        // Taps again on every poll until a popup shows, so the test does not depend on when the
        // screen is ready to open it.
        waitFor(() -> {
            release.findViewById(R.id.rl_task_class).performClick();
            return popup() != null;
        });
        PopupWindow classify = popup();
        ((GridView) classify.getContentView().findViewById(R.id.gv_classify)).setItemChecked(2, true);
        confirm();
        pickEndTimeAndPrice(release, classify);
        assertEquals("生活", ((TextView) release.findViewById(R.id.tv_classify)).getText().toString());
        release.findViewById(R.id.btn_release).performClick();
        // The pay screen is started only after the server has accepted the release, so this waits
        // for it.
        waitFor(() -> shadowOf(release).peekNextStartedActivity() != null);

        Activity pay = Robolectric.buildActivity(ReleaseTaskPayActivity.class, shadowOf(release).getNextStartedActivity())
                .setup().get();
        // The balance text arrives from the server; paying before it shows could act on an
        // unloaded screen.
        waitFor(() -> ((TextView) pay.findViewById(R.id.tv_balance)).getText().toString().contains("1280.50"));
        // Without this tap the pay screen takes the Alipay route, as alipayLeavesTheTaskUnpaid
        // shows.
        pay.findViewById(R.id.rl_balance).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);

        // 1280.50 minus the offered price of 50 leaves 1230.50.
        assertEquals("1230.50", balance());
        Activity mine = Robolectric.buildActivity(MeReleasedActivity.class, new Intent(context(), MeReleasedActivity.class))
                .setup().get();
        waitFor(() -> rowText(mine, "周末去哪里爬山比较好?") != null);
        // The new task gets id 3008 and status 2 once paid, where 1 marks an unpaid task as in
        // payScreen.
        assertEquals("2", task("3008").get("status").getAsString());
    }

    @Test
    public void alipayLeavesTheTaskUnpaid() {
        Activity pay = payScreen();
        pay.findViewById(R.id.btn_pay).performClick();
        waitFor(() -> ShadowToast.showedToast("支付失败"));

        // A failed Alipay payment leaves the task unpaid and the balance whole, but it still
        // records one order.
        assertEquals("1", task("3100").get("status").getAsString());
        assertEquals(1, rewardTasks().getAsJsonArray("orders").size());
        assertEquals("1280.50", balance());
    }

    @Test
    public void shortBalanceIsRefused() {
        // A balance of 10.00 is below the task's 50, so paying from it must be refused.
        StubServer.data().getAsJsonObject("account").getAsJsonObject("balances")
                .getAsJsonObject("10001").addProperty("personal", "10.00");
        Activity pay = payScreen();
        pay.findViewById(R.id.rl_balance).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        waitFor(() -> ShadowToast.showedToast("账户余额不足"));

        assertEquals("1", task("3100").get("status").getAsString());
        assertEquals("10.00", balance());
    }

    @Test
    public void voucherLowersThePrice() {
        // A 10-yuan voucher of user 10001 with status 1, which the pay screen offers against the
        // price.
        rewardTasks().getAsJsonArray("vouchers").add(JsonParser.parseString(
                "{\"id\": \"v1\", \"userId\": 10001, \"value\": 10, \"status\": 1}"));
        Activity pay = payScreen();
        // 50 minus the voucher's 10 is shown as ¥40.
        waitFor(() -> "¥40".equals(((TextView) pay.findViewById(R.id.tv_price_pay)).getText().toString()));
        pay.findViewById(R.id.rl_balance).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);

        // Only the reduced price is charged: 1280.50 minus 40 is 1240.50.
        assertEquals("1240.50", balance());
        // Status 0 marks the voucher as spent.
        assertEquals(0, rewardTasks().getAsJsonArray("vouchers").get(0).getAsJsonObject().get("status").getAsInt());
    }

    @Test
    public void aDraftClassNoLongerAmongTheLabelsIsAskedForAgain() {
        PreferenceUtils.setPrefString(context(), "release_draft_content", "周末去哪里爬山比较好?");
        // The stored draft class is not among the server's labels, so release must ask for a class
        // instead of sending this one.
        PreferenceUtils.setPrefString(context(), "release_draft_classify", "旧分类");
        Activity release = Robolectric.buildActivity(ReleaseTaskActivity.class).setup().get();
        waitFor(() -> {
            release.findViewById(R.id.rl_task_class).performClick();
            return popup() != null;
        });
        PopupWindow classify = popup();
        pickEndTimeAndPrice(release, classify);
        release.findViewById(R.id.btn_release).performClick();
        waitFor(() -> ShadowToast.showedToast("请选择任务分类"));
    }

    @Test
    public void releaseNeedsContent() {
        Activity release = Robolectric.buildActivity(ReleaseTaskActivity.class).setup().get();
        release.findViewById(R.id.btn_release).performClick();
        // Nothing was typed, so release stops at the content check before any popup or server
        // call.
        assertEquals("请输入您要询问的内容", ShadowToast.getTextOfLatestToast());
    }

    /** Takes the offered end time and price, once the class popup has given way to the end time's. */
    private static void pickEndTimeAndPrice(Activity release, PopupWindow classify) {
        // Taps the end-time row until the latest popup is no longer the class popup, which means
        // the end-time popup has replaced it.
        waitFor(() -> {
            release.findViewById(R.id.rl_task_end_time).performClick();
            return popup() != classify;
        });
        // Confirms the offered end time, then opens the price popup and confirms its offered
        // price.
        confirm();
        release.findViewById(R.id.rl_task_price).performClick();
        confirm();
    }

    /** The pay screen of an unpaid task of 50 yuan, opened as the release screen opens it. */
    private Activity payScreen() {
        // The task id is numeric here, which `task` matches by comparing ids as strings.
        rewardTasks().getAsJsonArray("tasks").add(JsonParser.parseString("{\"id\": 3100, \"userId\": 10001, "
                + "\"questionContent\": \"一个待支付的任务\", \"money\": 50, \"tagId1\": 1, \"tagName1\": \"生活\", "
                + "\"createDate\": \"2024-06-01 08:00:00\", \"stopDate\": \"2030-12-31 23:59:59\", \"status\": 1}"));
        // The pay screen takes id, price and state as string extras, as the release screen passes
        // them.
        Intent intent = new Intent(context(), ReleaseTaskPayActivity.class);
        intent.putExtra("id", "3100");
        intent.putExtra("price", "50");
        intent.putExtra("state", "1");
        Activity pay = Robolectric.buildActivity(ReleaseTaskPayActivity.class, intent).setup().get();
        // Gives the pay screen time to load the balance and vouchers before a test taps it.
        idleFor(500);
        return pay;
    }

    /**
     * Finds a task by scanning the array and comparing ids as strings; returns null when no task
     * has that id.
     */
    private static JsonObject task(String id) {
        for (int i = 0; i < rewardTasks().getAsJsonArray("tasks").size(); i++) {
            JsonObject task = rewardTasks().getAsJsonArray("tasks").get(i).getAsJsonObject();
            if (id.equals(task.get("id").getAsString())) {
                return task;
            }
        }
        return null;
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void confirm() {
        // Clicks the confirm button of whichever popup was opened last.
        popup().getContentView().findViewById(R.id.tv_confirm).performClick();
    }
}
