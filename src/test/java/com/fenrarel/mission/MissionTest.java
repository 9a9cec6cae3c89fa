/*
 * acceptFromHub logs in and fakes a GPS fix, then builds the hub. It takes the missions the hub's
 * popup offers and follows the started intent into MyMissionActivity. openDetails finds a mission
 * row by its shown name and follows into MissionDetailsActivity. held and captcha read the stub's
 * per-user missions and current captcha, so the tests can check status changes and enter a right
 * or wrong code. The last test only checks that a destroyed check page leaves no receiver of its
 * type registered.
 */
package com.fenrarel.mission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenrarel.ZalnolixMainActivity;
import com.fenrarel.mission.fragment.HistoryMissionFragment;
import com.google.gson.JsonObject;
import com.zalnolix.AppTest;
import com.zalnolix.MissionJoin;
import com.zalnolix.R;
import com.zalnolix.SlidingMenu.MissionsCheckctivity;
import com.zalnolix.SlidingMenu.VideoViewActivity;
import com.zalnolix.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * Location missions: the hub's new-mission flow takes the missions at the phone's location, then
 * MyMissionActivity, MissionDetailsActivity and MissionJoin join (answer) or abandon one; the replacement
 * server holds each user's missions.
 */
public class MissionTest extends AppTest {

    /** Logs in at a location, lets the hub offer the new missions and takes them; returns the list it opens. */
    private static MyMissionActivity acceptFromHub() {
        login();
        LocationManager manager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        // The provider and last known fix are set before the hub is built, so it finds the
        // location when it starts.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(39.9);
        location.setLongitude(116.4);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        ZalnolixMainActivity hub = Robolectric.buildActivity(ZalnolixMainActivity.class).setup().get();
        // Waits until the latest popup is the missions offer, which has the take checkbox, not
        // merely any popup.
        waitFor(() -> popup() != null && popup().getContentView().findViewById(R.id.cb_fenrarel_get) != null);
        popup().getContentView().findViewById(R.id.cb_fenrarel_get).performClick();
        return follow(hub, MyMissionActivity.class);
    }

    private static PopupWindow popup() {
        // Returns the application's latest popup, which can still be an older one when no new
        // popup has been shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Waits for the activity to start one of the given type, and opens it with its intent. */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Building from the started intent carries its extras into the new activity.
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    /** Waits for the list shown in the mission screen to hold a row of the mission named so; returns that row. */
    private static int row(MyMissionActivity list, String name) {
        // Looked up on each call, so after the screen swaps its fragment (history) the new list is
        // searched.
        ListView rows = list.getSupportFragmentManager().findFragmentById(R.id.fl_mission)
                .getView().findViewById(R.id.list_view_home);
        // A one-element array, because the lambda can't assign a local variable.
        int[] row = {-1};
        waitFor(() -> {
            // Only rows currently laid out as child views are scanned, so an off-screen mission
            // isn't found. A later match overwrites an earlier one.
            for (int i = 0; i < rows.getChildCount(); i++) {
                TextView text = rows.getChildAt(i).findViewById(R.id.mission_name);
                if (text != null && name.contentEquals(text.getText())) {
                    row[0] = i;
                }
            }
            return row[0] >= 0;
        });
        return row[0];
    }

    /** Taps the row of the mission named so, and opens the details it leads to. */
    private static MissionDetailsActivity openDetails(MyMissionActivity list, String name) {
        int row = row(list, name);
        ListView rows = list.getSupportFragmentManager().findFragmentById(R.id.fl_mission)
                .getView().findViewById(R.id.list_view_home);
        // The child index found above is passed as both position and id.
        rows.performItemClick(rows.getChildAt(row), row, row);
        return follow(list, MissionDetailsActivity.class);
    }

    private static JsonObject held(String missionId) {
        // Linear search of user 10001's held missions; returns null when the mission isn't held.
        for (com.google.gson.JsonElement e : StubServer.data().getAsJsonObject("missions")
                .getAsJsonObject("held").getAsJsonArray("10001")) {
            if (missionId.equals(e.getAsJsonObject().get("mission_id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String captcha() {
        // Takes the first entry of the codes map, which is the current code only while the map
        // holds exactly one, as the waits before each use ensure.
        Map.Entry<String, com.google.gson.JsonElement> code = StubServer.data().getAsJsonObject("captcha")
                .getAsJsonObject("codes").entrySet().iterator().next();
        return code.getValue().getAsString();
    }

    @Test
    public void joinsAMissionFromTheHub() {
        MyMissionActivity list = acceptFromHub();
        MissionDetailsActivity details = openDetails(list, "走访社区便利店");
        details.findViewById(R.id.mission_video_button).performClick();
        popup().getContentView().findViewById(R.id.tv_continue).performClick();
        ShadowActivity.IntentForResult video = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(VideoViewActivity.class.getName(), video.intent.getComponent().getClassName());
        // Hands the video screen's mission result code back by hand, which leads the details
        // screen to start MissionJoin. Its status must read 2.
        shadowOf(details).receiveResult(video.intent, VideoViewActivity.RESULT_CODE_MISSION, new Intent());
        MissionJoin join = follow(details, MissionJoin.class);
        assertEquals(2, held("5001").get("status").getAsInt());

        ViewGroup questions = join.findViewById(R.id.ll_questions);
        ((RadioGroup) questions.getChildAt(1)).check(1);
        ((CheckBox) ((ViewGroup) questions.getChildAt(3)).getChildAt(1)).setChecked(true);
        View submit = join.findViewById(R.id.btn_submit);
        EditText code = join.findViewById(R.id.et_vcode);
        waitFor(() -> StubServer.data().getAsJsonObject("captcha").getAsJsonObject("codes").size() == 1);
        // Prefixing a 0 makes the code wrong, and the submit button must be enabled again after
        // the error. Status stays at 2.
        code.setText("0" + captcha());
        submit.performClick();
        waitFor(() -> ShadowToast.showedToast("验证码错误") && submit.isEnabled());
        assertEquals(2, held("5001").get("status").getAsInt());

        // Waits again for a single code before reading it, so captcha() returns the code current
        // after the failed try.
        waitFor(() -> StubServer.data().getAsJsonObject("captcha").getAsJsonObject("codes").size() == 1);
        code.setText(captcha());
        submit.performClick();
        waitFor(join::isFinishing);
        // A correct code moves the mission to status 3 and leaves the balance at exactly
        // "1285.50".
        assertEquals(3, held("5001").get("status").getAsInt());
        assertEquals("1285.50", StubServer.data().getAsJsonObject("account").getAsJsonObject("balances")
                .getAsJsonObject("10001").get("personal").getAsString());
        list.findViewById(R.id.history_mission_layout).performClick();
        // The list swaps fragments asynchronously, so row() is only called once the history
        // fragment is in place.
        waitFor(() -> list.getSupportFragmentManager().findFragmentById(R.id.fl_mission) instanceof HistoryMissionFragment);
        row(list, "走访社区便利店");
    }

    @Test
    public void abandonsAMission() {
        MissionDetailsActivity details = openDetails(acceptFromHub(), "新品试吃问卷");
        details.findViewById(R.id.mission_video_button).performClick();
        popup().getContentView().findViewById(R.id.abandon_textView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        waitFor(details::isFinishing);
        assertEquals("已放弃此任务", ShadowToast.getTextOfLatestToast());
        // Abandoning sets the mission's status to 0, and the toast must confirm it.
        assertEquals(0, held("5002").get("status").getAsInt());
    }

    @Test
    public void theMissionCheckPageStopsListeningWhenClosed() {
        // Creates, sets up and destroys the page, then requires that no receiver of its Wi-Fi
        // receiver type is still registered.
        Robolectric.buildActivity(MissionsCheckctivity.class).setup().destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .noneMatch(r -> r.broadcastReceiver instanceof MissionsCheckctivity.IsWifiBroadcastReceiver));
    }
}
