/*
 * Tests the talent market against StubServer's "talents" data. The first test follows an
 * application from the applicant's recruit list to the unit owner's list of applicants, where the
 * owner approves it. The second test checks that a slow approval updates only the row it was sent
 * for. The third test checks the career intention and the limit of one change in seven days.
 * Assertions read both the row views and the JSON that StubServer keeps.
 */
package com.zalnolix.talents;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrarel.ZalnolixMainActivity;
import com.fenrarel.entity.HomeMenuEntity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalnolix.AppTest;
import com.zalnolix.R;
import com.zalnolix.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;


/** The talent market: the recruits from the server, an entry application, the unit owner's list of applicants. */
public class TalentsTest extends AppTest {

    /**
     * Returns the live "talents" JSON object from StubServer, so changes the server makes show up
     * when the test reads it.
     */
    private static JsonObject talents() {
        return StubServer.data().getAsJsonObject("talents");
    }

    /**
     * Reads a text view from the list's child view at that position. The child view index counts
     * only rows that are laid out, which is why the waits below check getChildCount first.
     */
    private static String rowText(ListView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void applicationSentShowsInTheListsThatHoldIt() {
        login();
        ZalnolixMainActivity hub = Robolectric.buildActivity(ZalnolixMainActivity.class).setup().get();
        GridView menu = hub.findViewById(R.id.gv_icon);
        // The menu fills in after the server answers, so the test waits for it before searching
        // for the 20004 item.
        waitFor(() -> menu.getCount() > 0);
        for (int i = 0; i < menu.getCount(); i++) {
            if ("20004".equals(((HomeMenuEntity.HomeMenuEntityItem) menu.getItemAtPosition(i)).code)) {
                menu.performItemClick(menu.getChildAt(i), i, i);
            }
        }
        // Skips any activities started before the talent home screen, so next(hub) returns that
        // screen.
        while (!TalentsHomeActivity.class.getName().equals(shadowOf(hub).peekNextStartedActivity().getComponent().getClassName())) {
            shadowOf(hub).getNextStartedActivity();
        }
        Activity home = next(hub);
        waitFor(() -> home.findViewById(R.id.xlv_talent_market) != null
                && ((ListView) home.findViewById(R.id.xlv_talent_market)).getChildCount() > 2);
        ListView recruits = home.findViewById(R.id.xlv_talent_market);
        assertEquals("朝阳府", rowText(recruits, 1, R.id.tv_talents_name));
        recruits.getChildAt(1).findViewById(R.id.tv_apply_for).performClick();
        waitFor(() -> ShadowToast.showedToast("申请成功，请等待审核"));
        // Waits 100 ms on the looper after the toast, so the row shows the state that came back
        // with the answer.
        idleFor(100);
        assertEquals("已申请", rowText(recruits, 1, R.id.tv_apply_for));
        JsonObject sent = talents().getAsJsonArray("applications").get(0).getAsJsonObject();
        // Checks three fields in one string: user 10001 applied to recruit R001, and status 0
        // marks the application as still pending.
        assertEquals("10001/R001/0", sent.get("userId").getAsString() + "/" + sent.get("recruitId").getAsString()
                + "/" + sent.get("status").getAsString());

        // Logs in again as the owner of the unit that posted R001, whose list of applicants holds
        // the new application.
        login("13800000070", PASSWORD);
        Activity owner = Robolectric.buildActivity(TalentsHomeActivity.class).setup().get();
        waitFor(() -> owner.findViewById(R.id.xlv_entry_more) != null
                && ((ListView) owner.findViewById(R.id.xlv_entry_more)).getChildCount() > 1);
        ListView applicants = owner.findViewById(R.id.xlv_entry_more);
        assertEquals("测试用户(会员)", rowText(applicants, 1, R.id.tv_user_grade));
        applicants.getChildAt(1).findViewById(R.id.tv_entry_state).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        waitFor(() -> ShadowToast.showedToast("已同意入职申请"));
        idleFor(100);
        assertEquals("已入职", rowText(applicants, 1, R.id.tv_entry_state));
        // sent is still the same object inside StubServer's data, so the owner's approval shows up
        // in it as status 1.
        assertEquals("1", sent.get("status").getAsString());
        // The approval also records user 10001 as a member of unit F001.
        assertEquals("F001", talents().getAsJsonObject("members").get("10001").getAsString());
    }

    @Test
    public void anAnswerMarksTheApplicationItWasSentFor() {
        // Adds two pending applications to R001 from users 10001 and 10002, so the owner's list
        // has two rows that can be answered.
        for (String id : new String[] {"10001", "10002"}) {
            talents().getAsJsonArray("applications").add(JsonParser.parseString("{applyId: 'A" + id + "', recruitId: 'R001',"
                    + " unitId: 'F001', userId: '" + id + "', status: '0', time: 1}"));
        }
        login("13800000070", PASSWORD);
        Activity overview = Robolectric.buildActivity(TalentsBazaarOverviewActivity.class,
                new Intent(context(), TalentsBazaarOverviewActivity.class).putExtra("unitId", "F001")).setup().get();
        ListView applicants = overview.findViewById(R.id.xlv_entry_more);
        waitFor(() -> applicants.getChildCount() > 2);
        // Row 2 is the application from the test user, and it is the one the owner approves.
        assertEquals("测试用户(会员)", rowText(applicants, 2, R.id.tv_user_grade));
        applicants.getChildAt(2).findViewById(R.id.tv_entry_state).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // the other applicant is tapped before the answer comes
        applicants.getChildAt(1).findViewById(R.id.tv_entry_state).performClick();
        // Only the row that was approved may change. The other row must still offer 同意/拒绝.
        waitFor(() -> ShadowToast.showedToast("已同意入职申请"));
        idleFor(100);
        assertEquals("已入职", rowText(applicants, 2, R.id.tv_entry_state));
        assertEquals("同意/拒绝", rowText(applicants, 1, R.id.tv_entry_state));
    }

    @Test
    public void careerIntentionChangesOnceInSevenDays() {
        login();
        Activity home = Robolectric.buildActivity(TalentsHomeActivity.class).setup().get();
        // the list asks for the intention 68 ms after it shows: the main looper's clock must move on
        waitFor(() -> {
            // Each poll moves the main looper's clock on by 100 ms, so the delayed request for the
            // intention can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return home.findViewById(R.id.tv_identity) != null
                    && "未选择意向".equals(((TextView) home.findViewById(R.id.tv_identity)).getText().toString());
        });
        TextView intention = home.findViewById(R.id.tv_identity);
        home.findViewById(R.id.iv_compile_talents).performClick();
        Activity adjust = next(home);
        adjust.findViewById(R.id.ll_BY).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowToast.showedToast("职业意向修改成功"));
        idleFor(100);
        assertEquals("布衣", intention.getText().toString());
        // Choosing 布衣 stores the code 5 as the intention for user 10001.
        assertEquals("5", talents().getAsJsonObject("intentions").getAsJsonObject("10001").get("code").getAsString());

        home.findViewById(R.id.iv_compile_talents).performClick();
        // A second change right after the first is refused with the seven-day message.
        assertEquals("7天内只能修改一次职业意向", ShadowToast.getTextOfLatestToast());
    }
}
