package com.fenrarel.reward_task;

import static com.fenrarel.reward_task.TaskHallTest.rewardTasks;
import static com.fenrarel.reward_task.TaskHallTest.rowText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalnolix.AppTest;
import com.zalnolix.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The task centre (third tab of the task index) shows the user's figures from the server, and its lists open:
 * 'my released' marks a task's new answers as seen when opened; the rules list opens a rule.
 * The centre's tag labels blink without end, so frames are run by moving the looper clock (see pump).
 */
public class TaskCentreTest extends AppTest {

    @Before
    public void logIn() {
        login();
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void centreShowsTheCountsAndMyReleasedOpens() {
        Activity index = Robolectric.buildActivity(TaskIndexActivity.class, new Intent(context(), TaskIndexActivity.class))
                .setup().get();
        index.findViewById(R.id.rb3).performClick();
        int released = 0;
        for (JsonElement task : rewardTasks().getAsJsonArray("tasks")) {
            released += "10001".equals(task.getAsJsonObject().get("userId").getAsString()) ? 1 : 0;
        }
        String releasedText = released + "条";
        pump(() -> releasedText.equals(text(index, R.id.tv_release_article)));
        assertEquals("50.50", text(index, R.id.tv_reward_amount));
        assertEquals("1", text(index, R.id.bv_release_hint));

        index.findViewById(R.id.rl_me_release).performClick();
        Activity mine = Robolectric.buildActivity(MeReleasedActivity.class, shadowOf(index).getNextStartedActivity())
                .setup().get();
        pump(() -> rowText(mine, "跑步后膝盖疼应该怎么办?") != null);
        View row = rowText(mine, "跑步后膝盖疼应该怎么办?");
        while (row.getId() != R.id.rl_me_released) {
            row = (View) row.getParent();
        }
        row.performClick();
        assertEquals("3005", shadowOf(mine).getNextStartedActivity().getStringExtra("id"));
        JsonObject task = null;
        for (JsonElement e : rewardTasks().getAsJsonArray("tasks")) {
            task = "3005".equals(e.getAsJsonObject().get("id").getAsString()) ? e.getAsJsonObject() : task;
        }
        JsonObject seen = task;
        pump(() -> seen.get("notLookedCount").getAsInt() == 0);
    }

    @Test
    public void rulesListOpensARule() {
        Activity rules = Robolectric.buildActivity(TaskRuleActivity.class, new Intent(context(), TaskRuleActivity.class))
                .setup().get();
        pump(() -> rowText(rules, "偷看答案") != null);
        ((View) rowText(rules, "偷看答案").getParent()).performClick();
        pump(() -> rowText(rules, "已结束的任务在广场展示, 支付1元即可查看被采纳的答案.") != null);
    }

    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    /** Runs the main looper 16 ms of its clock at a time until the condition holds; fails after 20 seconds. */
    private static void pump(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
