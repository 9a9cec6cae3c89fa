/*
 * Covers the task hall on TaskIndexActivity, opened fresh for the logged-in user 10001 before each
 * test. It lists tasks, searches by keyword, adds a chosen label as a tab, and pays one yuan to
 * look at an answer in the square. Screen checks go through `rowText`, which searches the window
 * for a visible text view with exact text; `payToLook` climbs from such a text to its list row to
 * tap that row's pay button. `rewardTasks`, `balance` and `rowText` are package-visible so other
 * tests here can read the same server data and screens.
 */
package com.fenrarel.reward_task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalnolix.AppTest;
import com.zalnolix.R;
import com.zalnolix.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The task hall (home menu 20001) lists the server's tasks, search finds them by keyword, a chosen label
 * becomes a tab of its own, and the square lets one pay to look at an answer.
 */
public class TaskHallTest extends AppTest {

    /**
     * Each test gets its own index activity, created after login in openHall.
     */
    private Activity index;

    @Before
    public void openHall() {
        login();
        index = Robolectric.buildActivity(TaskIndexActivity.class, new Intent(context(), TaskIndexActivity.class))
                .setup().get();
    }

    @Test
    public void hallListsTasksAndSearchFindsThem() {
        waitFor(() -> rowText(index, "学编程用哪款笔记本电脑合适?") != null);

        index.findViewById(R.id.top_right_imageview).performClick();
        // The search screen is opened with status "1", which the hall passes to restrict the
        // search.
        Intent next = shadowOf(index).getNextStartedActivity();
        assertEquals("1", next.getStringExtra("status"));
        Activity search = Robolectric.buildActivity(TaskSearchActivity.class, next).setup().get();
        EditText key = search.findViewById(R.id.et_search_key);
        key.setText("理财");
        // The search runs on the keyboard's search action, not on each typed character.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rowText(search, "新手如何开始理财, 有什么书推荐?") != null);
        // A task without the keyword must not appear among the results.
        assertNull(rowText(search, "附近哪家火锅店性价比最高?"));
    }

    @Test
    public void chosenLabelBecomesATab() {
        // Taps again on every poll until the label screen is started, so the test does not depend
        // on when the add button becomes ready.
        waitFor(() -> {
            index.findViewById(R.id.iv_add).performClick();
            return shadowOf(index).peekNextStartedActivity() != null;
        });
        Intent toLabels = shadowOf(index).getNextStartedActivity();
        Activity labels = Robolectric.buildActivity(LabelManageActivity.class, toLabels).setup().get();
        rowText(labels, "理财").performClick();
        labels.findViewById(R.id.top_left_imageview).performClick();
        // Leaving through the back button reports RESULT_CODE_LABEL, which tells the hall that
        // labels changed.
        assertEquals(LabelManageActivity.RESULT_CODE_LABEL, shadowOf(labels).getResultCode());

        // Robolectric does not deliver the result by itself, so it is handed to the hall with the
        // intent it started.
        shadowOf(index).receiveResult(toLabels, LabelManageActivity.RESULT_CODE_LABEL, null);
        TabLayout tabs = index.findViewById(R.id.tab_layout);
        // The chosen label adds a fourth tab, at index 3.
        assertEquals(4, tabs.getTabCount());
        assertEquals("理财", tabs.getTabAt(3).getText().toString());
        tabs.getTabAt(3).select();
        ViewPager pages = index.findViewById(R.id.view_pager);
        // The pager keeps several pages as children, so any child listing exactly the one 理财 task
        // proves the tab filters by label.
        waitFor(() -> {
            for (int i = 0; i < pages.getChildCount(); i++) {
                if (contents(pages.getChildAt(i)).equals(Arrays.asList("新手如何开始理财, 有什么书推荐?"))) {
                    return true;
                }
            }
            return false;
        });
    }

    /** The task texts a hall page lists. */
    private static List<String> contents(View page) {
        // Collects the task texts only from rows the RecyclerView has laid out; it returns an
        // empty list when the page has no such list.
        List<String> texts = new ArrayList<>();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.tv_content);
            if (content != null) {
                texts.add(content.getText().toString());
            }
        }
        return texts;
    }

    @Test
    public void squareLooksAtAnAnswerForOneYuanFromTheBalance() {
        // rb2 switches the index to the square, where finished tasks offer a paid look at their
        // answer.
        index.findViewById(R.id.rb2).performClick();
        waitFor(() -> rowText(index, "家里绿萝叶子发黄怎么办?") != null);
        // check_box_two pays from the balance, as the one-yuan drop below shows.
        payToLook(R.id.check_box_two);
        waitFor(() -> shadowOf(index).peekNextStartedActivity() != null);

        Intent toDetails = shadowOf(index).getNextStartedActivity();
        assertEquals("3007", toDetails.getStringExtra("id"));
        // 1280.50 minus the one-yuan look leaves 1279.50.
        assertEquals("1279.50", balance());
        // The server records one look, which lets the details screen show the answers.
        assertEquals(1, rewardTasks().getAsJsonArray("looks").size());
        Activity details = Robolectric.buildActivity(TaskDetailsActivity.class, toDetails).setup().get();
        waitFor(() -> details.findViewById(R.id.ll_answers_content).getVisibility() == View.VISIBLE);
        details.findViewById(R.id.fl_progress1_two).performClick();
        // Tapping the vote raises its count from 0 to 1 on the shown label.
        waitFor(() -> "1\n值得".equals(((TextView) details.findViewById(R.id.tv_progress1_two)).getText().toString()));
    }

    @Test
    public void squareThroughAlipayStaysUnpaid() {
        index.findViewById(R.id.rb2).performClick();
        waitFor(() -> rowText(index, "家里绿萝叶子发黄怎么办?") != null);
        // check_box_one takes the Alipay route, which is answered unpaid.
        payToLook(R.id.check_box_one);
        waitFor(() -> ShadowToast.showedToast("支付失败"));

        // The order is recorded but no look is granted and the balance is unchanged.
        assertEquals(1, rewardTasks().getAsJsonArray("orders").size());
        assertEquals(0, rewardTasks().getAsJsonArray("looks").size());
        assertEquals("1280.50", balance());
    }

    /** Taps "1元偷看" on the square's row of task 3007 and pays the way the checkbox chooses. */
    private void payToLook(int way) {
        View row = rowText(index, "家里绿萝叶子发黄怎么办?");
        // Climbs to the RecyclerView's direct child so the pay-button lookup stays inside this
        // task's row.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.btn_pay).performClick();
        PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((CheckBox) pay.getContentView().findViewById(way)).setChecked(true);
        pay.getContentView().findViewById(R.id.bt_pay_submit).performClick();
    }

    static JsonObject rewardTasks() {
        return StubServer.data().getAsJsonObject("rewardTasks");
    }

    static String balance() {
        return StubServer.data().getAsJsonObject("account").getAsJsonObject("balances")
                .getAsJsonObject("10001").get("personal").getAsString();
    }

    /** The text view on screen with exactly this text, or null. */
    static TextView rowText(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    private static TextView find(View view, String text) {
        // A hidden view and its whole subtree are skipped.
        if (!view.isShown()) {
            return null;
        }
        // Matching requires exact text and some part visible on screen, so rows scrolled out of
        // view are not found.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())
                && view.getGlobalVisibleRect(new Rect())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            // Depth-first in child order, returning the first match.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
