/*
 * Smoke-tests screens, fragments, dialogs and popups that the app never opens itself. Each
 * activity is built from an Intent carrying the extras it reads, idled, checked for shown content
 * and torn down; each fragment is added to a bare FragmentActivity. Failures are gathered into a
 * list instead of stopping the loop, so one assertion against an empty list reports every broken
 * screen by class name with its exception. A further test seeds the stub server with a held
 * mission and checks that MissionPreview moves on to MissionJoin.
 */
package com.zalnolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.fenrarel.GoodsRightActivity;
import com.fenrarel.binding.fragment.PhoneBindingFragment;
import com.fenrarel.country.fragment.CountryFragmentNew;
import com.fenrarel.country.fragment.SelectProtocolFragment;
import com.fenrarel.hq.fragment.GoodsPropertyFragment;
import com.fenrarel.mission.DefaultMissionsActivity;
import com.fenrarel.mission.NewTestMyMissionActivity;
import com.fenrarel.pay.MoneyFlowingActivity;
import com.fenrarel.reward_task.TaskHomeActivity;
import com.fenrarel.reward_task.TaskPersonalCenterActivity;
import com.fenrarel.view.CustomSignDialog;
import com.fenrarel.webjs.BasicWebJsActivity;
import com.fenrarel.webjs.WebJSActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalnolix.country.CenturionManageActivity;
import com.zalnolix.country.CountryActivity;
import com.zalnolix.country.MansionPrefectureCutActivity;
import com.zalnolix.country.fragment.UnionCountyDurationFragment;
import com.zalnolix.moneyshopnew.MoneyHouseActivityNew;
import com.zalnolix.moneyshopnew.TaxDetailsActivity;
import com.zalnolix.stock.ChristmasStockSubscriptionActivity;
import com.zalnolix.stubserver.StubServer;
import com.zalnolix.talent.JobInformationFragment;
import com.zalnolix.view.IsSaveImagePopupWindow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The screens of other versions, which nothing in the app opens: each opens, with the extras
 * a caller of its kind gives, for a logged-in user and shows its content.
 */
public class OtherVersionsTest extends AppTest {

    @Test
    public void eachScreenOpens() {
        login();
        // Frames only as the clock advances: TaskPersonalCenterFragment's labels blink 30000 times over.
        ShadowChoreographer.setPaused(true);
        // The first catalog mission, serialized as JSON, is passed as detailstr to MissionPreview
        // below, so the preview has server data to show.
        String mission = StubServer.data().getAsJsonObject("missions").getAsJsonArray("catalog").get(0).toString();
        // MoneyFlowingActivity appears twice, once per title extra, so both variants are opened.
        Intent[] intents = {
                intent(CountryActivity.class).putExtra("uninId", "1"),
                intent(CenturionManageActivity.class).putExtra("unitId", "1"),
                intent(MansionPrefectureCutActivity.class).putExtra("unitId", "1"),
                intent(MoneyHouseActivityNew.class),
                intent(TaxDetailsActivity.class).putExtra("data", new ArrayList<>()).putExtra("titleName", "税收")
                        .putExtra("direction", "1").putExtra("type", 1),
                intent(WebJSActivity.class).putExtra("postUrl", "http://m.app.example/").putExtra("title", "web"),
                intent(BasicWebJsActivity.class).putExtra("loadurl", "http://m.app.example/").putExtra("params", "{}")
                        .putStringArrayListExtra("widgets", new ArrayList<>()).putExtra("addheader", true),
                intent(ChristmasStockSubscriptionActivity.class),
                intent(DefaultMissionsActivity.class),
                intent(MissionPreview.class).putExtra("defaultpicture", "").putExtra("detailstr", mission)
                        .putExtra("startDate", "2024-01-01").putExtra("endDate", "2030-12-31"),
                intent(NewTestMyMissionActivity.class),
                intent(TaskHomeActivity.class),
                intent(TaskPersonalCenterActivity.class),
                intent(MoneyFlowingActivity.class).putExtra("title", "账户充值"),
                intent(MoneyFlowingActivity.class).putExtra("title", "转入"),
                intent(GoodsRightActivity.class),
        };
        // Collects a message per failing screen instead of failing on the first one.
        List<String> failed = new ArrayList<>();
        for (Intent intent : intents) {
            // The Intent carries only a class name, so the class is loaded by name and narrowed to
            // Activity before being built.
            String name = intent.getComponent().getClassName();
            try {
                ActivityController<? extends Activity> screen =
                        Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup();
                // With the choreographer paused, frames arrive only as the main looper's clock
                // advances, so the clock is moved 300 ms before a further 300 ms of idling through
                // the AppTest helper.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
                idleFor(300);
                Activity shown = screen.get();
                // A screen counts as shown only if it has not finished and its content view holds
                // at least one child.
                if (shown.isFinishing() || ((ViewGroup) shown.findViewById(android.R.id.content)).getChildCount() == 0) {
                    failed.add(name + " not shown");
                }
                // Runs the rest of the lifecycle so this screen's callbacks end before the next
                // screen is built.
                screen.pause().stop().destroy();
            } catch (Throwable e) {
                e.printStackTrace();
                failed.add(name + ": " + e);
            }
        }
        // Comparing with an empty list makes a failure print every recorded entry.
        assertEquals(new ArrayList<String>(), failed);
    }

    @Test
    public void aWatchedVideoOfAMissionToAnswerOpensItsQuestionnaire() {
        login();
        // User 10001 gets a held entry for mission 5001 with status 6, the same status set on the
        // preview's mission copy below.
        StubServer.data().getAsJsonObject("missions").getAsJsonObject("held").getAsJsonArray("10001")
                .add(JsonParser.parseString("{mission_id: '5001', status: 6, create_date: '2024-05-01 09:00:00'}"));
        // deepCopy keeps addProperty from altering the catalog stored in the stub server.
        JsonObject mission = StubServer.data().getAsJsonObject("missions").getAsJsonArray("catalog").get(0).getAsJsonObject().deepCopy();
        mission.addProperty("status", 6);
        Activity preview = Robolectric.buildActivity(MissionPreview.class, intent(MissionPreview.class)
                .putExtra("afterView", true).putExtra("detailstr", mission.toString())).setup().get();
        // the pager makes its page, which runs the watched video's next step, at the first frame
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Waits for either outcome, a started activity or the preview finishing, so the wait ends
        // in both cases.
        waitFor(() -> shadowOf(preview).peekNextStartedActivity() != null || preview.isFinishing());
        assertEquals(MissionJoin.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachFragmentShowsInAHost() {
        login();
        Bundle binding = new Bundle();
        // Like the activities, each fragment gets the arguments a caller would give;
        // PhoneBindingFragment's type is FIRST_BINDING.
        binding.putString("type", PhoneBindingFragment.FIRST_BINDING);
        PhoneBindingFragment phoneBinding = new PhoneBindingFragment();
        phoneBinding.setArguments(binding);
        Fragment[] fragments = {new CountryFragmentNew(), SelectProtocolFragment.newInstance(),
                UnionCountyDurationFragment.newInstance(), new JobInformationFragment(), phoneBinding,
                new GoodsPropertyFragment()};
        List<String> failed = new ArrayList<>();
        for (Fragment fragment : fragments) {
            try {
                // A new host per fragment, so one fragment's views never share a content container
                // with another's.
                FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
                // commitNow adds the fragment synchronously, so its view exists before the checks
                // run.
                host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
                idleFor(300);
                ViewGroup content = host.findViewById(android.R.id.content);
                // Shown means added, with a first child in the content container that isShown
                // reports visible.
                if (!fragment.isAdded() || content.getChildCount() == 0 || !content.getChildAt(0).isShown()) {
                    failed.add(fragment.getClass().getName() + " not shown");
                }
            } catch (Throwable e) {
                e.printStackTrace();
                failed.add(fragment.getClass().getName() + ": " + e);
            }
        }
        assertEquals(new ArrayList<String>(), failed);

        // The dialogs that nothing opens.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The dialog and popup checks use one shared host and sit outside the collected list, so a
        // failure there stops the test at once.
        new CustomSignDialog(host).show();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A no-op click listener, since only showing the popup is checked.
        View.OnClickListener none = v -> { };
        // Both constructors are covered, with and without the text argument.
        for (IsSaveImagePopupWindow popup : new IsSaveImagePopupWindow[] {new IsSaveImagePopupWindow(host, none),
                new IsSaveImagePopupWindow(host, none, "保存图片")}) {
            popup.showAtLocation((View) host.findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
            assertTrue(popup.isShowing());
        }
    }

    /**
     * An explicit Intent on the test context; callers add the extras each screen expects.
     */
    private static Intent intent(Class<? extends Activity> type) {
        return new Intent(context(), type);
    }
}
