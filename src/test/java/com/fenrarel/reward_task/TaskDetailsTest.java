/*
 * Tests the question-task details screen and its answer sheet against the StubServer's records
 * under `rewardTaskDetails` and `rewardTasks`. These cover answering, commenting and praising,
 * adopting as the owner, and several refusals. `details` opens the screen with a task id and waits
 * for the question text. `row` binds the first row of a list straight from its adapter. `record`
 * looks up what the server stored, and `next` follows a started intent to the expected screen.
 * Task 1001 belongs to another user and 1002 to the logged-in user 10001, so only 1002 can be
 * adopted on and not answered.
 */
package com.fenrarel.reward_task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalnolix.AppTest;
import com.zalnolix.R;
import com.zalnolix.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A task's details as a list row opens them; answering it through the answer sheet, commenting and
 * praising a comment, and adopting an answer as the task's owner; the answer sheet's rules.
 */
public class TaskDetailsTest extends AppTest {

    /** Opens a task's details as the task lists do, and waits until the task shows. */
    private static TaskDetailsActivity details(String questionId) {
        Intent intent = new Intent(context(), TaskDetailsActivity.class);
        intent.putExtra("id", questionId);
        TaskDetailsActivity activity = Robolectric.buildActivity(TaskDetailsActivity.class, intent).setup().get();
        // The question text is filled from the server; the extra 500 ms lets the rest of the
        // screen's loading finish.
        waitFor(() -> text(activity, R.id.tv_question_content).length() > 0);
        idleFor(500);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The view with this id in the first row of a list (after the list has laid it out). */
    private static View row(Activity activity, int listId, int viewId) {
        ListView list = activity.findViewById(listId);
        // Waits until the adapter has at least one item, so position 0 exists.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Asks the adapter for position 0 with no view to reuse, so the row is bound fresh from
        // current data on each call without needing layout on screen.
        View row = list.getAdapter().getView(0, null, list);
        return row.findViewById(viewId);
    }

    /**
     * Returns the first record of this kind whose field, read as a string, equals the value, or
     * null if none matches.
     */
    private static JsonObject record(String kind, String field, String value) {
        for (JsonElement e : StubServer.data().getAsJsonObject("rewardTaskDetails").getAsJsonArray(kind)) {
            if (value.equals(e.getAsJsonObject().get(field).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Checks that the started intent targets the expected class before building it, so a wrong
        // navigation fails here.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void answerThroughTheAnswerSheet() {
        login();
        TaskDetailsActivity details = details("1001");
        assertEquals("周末带孩子去哪里玩比较好？求推荐北京的亲子去处。", text(details, R.id.tv_question_content));
        assertEquals("￥20", text(details, R.id.tv_money_reward_));

        details.findViewById(R.id.bt_answer_sheet).performClick();
        TaskDetailsAnswerSheetActivity sheet = next(details, TaskDetailsAnswerSheetActivity.class);
        ((TextView) sheet.findViewById(R.id.et_content)).setText("去北京动物园看熊猫");
        sheet.findViewById(R.id.top_right_textview).performClick();
        // The sheet finishes only after the server accepts the answer, so this also waits for the
        // answer to be stored.
        waitFor(sheet::isFinishing);

        JsonObject answer = record("answers", "userId", "10001");
        assertEquals("1001", answer.get("questionId").getAsString());
        // The server stores the content URL-encoded, so it is decoded before comparing.
        assertEquals("去北京动物园看熊猫", java.net.URLDecoder.decode(answer.get("content").getAsString()));
        // 详情页收到回答成功的通知后重新加载: 自己的答案显示出来
        waitFor(() -> details.findViewById(R.id.ll_answers_content).getVisibility() == View.VISIBLE);
        assertEquals("去北京动物园看熊猫", ((TextView) row(details, R.id.answers_content_listview, R.id.tv_answers)).getText().toString());
        // Once answered, the status text shows the task as taken by this user.
        assertEquals("已接单", text(details, R.id.tv_wait_for));
    }

    @Test
    public void commentAndPraise() {
        login();
        FragmentActivity details = details("1001");
        details.findViewById(R.id.tv_click_comment).performClick();
        idleFor(100);
        // The comment box is a dialog fragment added under the tag "custom"; the short idle lets
        // the fragment transaction run first.
        Dialog dialog = ((DialogFragment) details.getSupportFragmentManager().findFragmentByTag("custom")).getDialog();
        ((TextView) dialog.findViewById(R.id.et_input)).setText("动物园 人太多了");
        dialog.findViewById(R.id.tv_send).performClick();
        // The title counts the task's existing comment plus the new one, giving 2.
        waitFor(() -> text(details, R.id.tv_comment_title).equals("2条评论"));
        JsonObject comment = record("comments", "userId", "10001");
        assertEquals("1001", comment.get("questionId").getAsString());

        // 最新的评论在最前面: 点赞, 再取消
        ListView list = details.findViewById(R.id.comment_content_listview);
        assertEquals("动物园 人太多了", ((TextView) row(details, R.id.comment_content_listview, R.id.tv_answers)).getText().toString());
        // Each tap toggles the praise, so the first adds one like and the second removes it.
        row(details, R.id.comment_content_listview, R.id.tv_piase).performClick();
        waitFor(() -> comment.getAsJsonArray("likes").size() == 1);
        waitFor(() -> ((TextView) row(details, R.id.comment_content_listview, R.id.tv_piase)).getText().toString().equals("赞(1)"));
        row(details, R.id.comment_content_listview, R.id.tv_piase).performClick();
        waitFor(() -> comment.getAsJsonArray("likes").size() == 0);
        // Toggling a praise changes only the count and leaves both comment rows in the list.
        assertEquals(2, list.getCount());
    }

    @Test
    public void adoptAnAnswerAsTheOwner() {
        login();
        TaskDetailsActivity details = details("1002");
        waitFor(() -> details.findViewById(R.id.ll_answers_content).getVisibility() == View.VISIBLE);
        // Adopting the first answer asks for confirmation in a dialog, and its positive button
        // sends the adoption.
        row(details, R.id.answers_content_listview, R.id.tv_adopt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();

        JsonObject task = null;
        for (JsonElement e : StubServer.data().getAsJsonObject("rewardTasks").getAsJsonArray("tasks")) {
            task = "1002".equals(e.getAsJsonObject().get("id").getAsString()) ? e.getAsJsonObject() : task;
        }
        JsonObject adopted = task;
        // Adoption sets the task's status to 4 and the adopted answer 2001's status to 2.
        waitFor(() -> "4".equals(adopted.get("status").getAsString()));
        assertEquals("2", record("answers", "id", "2001").get("status").getAsString());
        waitFor(() -> ShadowToast.showedToast("采纳成功"));
        // 页面重新加载: 答案显示为已采纳, 赏金归接单者
        waitFor(() -> ((TextView) row(details, R.id.answers_content_listview, R.id.tv_money)).getText().toString().equals("赏金￥50"));
        assertEquals(View.GONE, row(details, R.id.answers_content_listview, R.id.tv_adopt).getVisibility());
    }

    @Test
    public void anEmptyAnswerIsNotSent() {
        login();
        TaskDetailsAnswerSheetActivity sheet = Robolectric.buildActivity(TaskDetailsAnswerSheetActivity.class,
                new Intent(context(), TaskDetailsAnswerSheetActivity.class).putExtra("id", "1001")).setup().get();
        ((TextView) sheet.findViewById(R.id.et_content)).setText("   ");
        sheet.findViewById(R.id.top_right_textview).performClick();
        idleFor(300);
        assertEquals("请输入发送内容!", ShadowToast.getTextOfLatestToast());
        assertNull(record("answers", "userId", "10001"));
    }

    @Test
    public void aCharacterTypedPastTheLimitIsTheOneDropped() {
        // No login is needed because the length limit acts inside the text field, before any send.
        TaskDetailsAnswerSheetActivity sheet = Robolectric.buildActivity(TaskDetailsAnswerSheetActivity.class,
                new Intent(context(), TaskDetailsAnswerSheetActivity.class).putExtra("id", "1001")).setup().get();
        EditText content = sheet.findViewById(R.id.et_content);
        // 199 characters plus "尾" fill the field to its 200-character limit.
        String full = "答".repeat(199) + "尾";
        content.setText(full);
        content.setSelection(10);
        // Inserting at position 10 into a full field must drop the inserted character and keep the
        // rest, including the last one.
        content.getText().insert(10, "多");
        assertEquals(full, content.getText().toString());
    }

    @Test
    public void theServersRefusalShowsAndKeepsTheSheetOpen() {
        login();
        // 自己发布的任务不能回答: 服务器答 success false
        TaskDetailsAnswerSheetActivity sheet = Robolectric.buildActivity(TaskDetailsAnswerSheetActivity.class,
                new Intent(context(), TaskDetailsAnswerSheetActivity.class).putExtra("id", "1002")).setup().get();
        ((TextView) sheet.findViewById(R.id.et_content)).setText("多晒太阳");
        sheet.findViewById(R.id.top_right_textview).performClick();
        waitFor(() -> ShadowToast.showedToast("不能回答自己发布的任务"));
        // The refusal must not close the sheet, so the typed answer is kept.
        assertTrue("the sheet stays open", !sheet.isFinishing());
        assertNull(record("answers", "userId", "10001"));
    }

    @Test
    public void aDecimalAddedBountyIsRefusedWithoutACrash() {
        login();
        TaskDetailsActivity details = details("1002");
        details.findViewById(R.id.bt_additional_bounty).performClick();
        PopupWindow price = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((TextView) price.getContentView().findViewById(R.id.et_price)).setText("1.5");
        price.getContentView().findViewById(R.id.tv_confirm).performClick();
        assertTrue(ShadowToast.showedToast("当前可追加金额应小于等于150元"));
        // No payment screen may be started for the refused amount.
        assertNull(shadowOf(details).getNextStartedActivity());
    }
}
