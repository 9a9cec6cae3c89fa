/*
 * Robolectric tests of the main hub after login. One test waits for the server's home menu and the
 * new-dynamics badge, switches through the four tabs, taps each row of the My tab and expects the
 * quest row to show a popup. Another gives the device a simulated GPS fix and takes the missions
 * offered in the new-mission popup. The last removes the user's tickets on the server so the hub's
 * dialog leads back to Login. popup, visible and badgeText read the latest popup window, fragment
 * visibility and the badge text.
 */
package com.fenrarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.widget.PopupWindow;
import android.widget.GridView;
import android.widget.TextView;

import com.fenrarel.fragment.DiscoverFragment;
import com.fenrarel.fragment.DynamicStateFragment;
import com.fenrarel.fragment.MyFragment;
import com.fenrarel.fragment.ZalnolixHomeFragment;
import com.fenrarel.mission.MyMissionActivity;
import com.zalnolix.AppTest;
import com.zalnolix.Login;
import com.zalnolix.R;
import com.zalnolix.stock.NewStockActivity;
import com.zalnolix.stubserver.StubServer;
import com.zalnolix.util.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The hub a logged-in user opens (home menu from the server, the new-dynamics badge, the four tabs and the
 * rows of the My tab), the new-mission popup, and the way back to Login when the ticket has expired.
 */
public class HubTest extends AppTest {

    @Test
    public void homeMenuFromServerAndEveryTabOpens() {
        login();
        ZalnolixMainActivity hub = Robolectric.buildActivity(ZalnolixMainActivity.class).setup().get();
        GridView menu = hub.findViewById(R.id.gv_icon);
        // the server's menu has 10 items, the built-in default 8
        waitFor(() -> menu.getAdapter().getCount() == 10 && "3".equals(badgeText(hub)));
        // Tapping the home tab first checks that it shows its fragment before the test moves
        // through the other tabs.
        hub.findViewById(R.id.rbutton_have_sugar).performClick();
        assertTrue(visible(hub, ZalnolixHomeFragment.class));
        hub.findViewById(R.id.rbutton_discover).performClick();
        assertTrue(visible(hub, DiscoverFragment.class));
        hub.findViewById(R.id.rbutton_dynamic_state).performClick();
        assertTrue(visible(hub, DynamicStateFragment.class));
        // Opening the dynamics tab clears the badge; badgeText reports "" both when the badge is
        // hidden and when there is none.
        assertEquals("", badgeText(hub));
        // Opening that tab also stores these two preferences, and the test waits for them instead
        // of reading them at once.
        waitFor(() -> PreferenceUtils.getPrefBoolean(hub, "is_if_showu_state", false)
                && PreferenceUtils.getPrefInt(hub, "stock_account_state", -1) == 1);
        hub.findViewById(R.id.rbutton_my).performClick();
        assertTrue(visible(hub, MyFragment.class));

        // each row of the My tab has a size on screen and opens its page
        Object[][] rows = {{R.id.rl_top_data, PersonageCentreActivity.class}, {R.id.ll_head_imageview, SignActivity.class},
                {R.id.rl_sign, SignActivity.class}, {R.id.rl_my_task, MyMissionActivity.class},
                {R.id.ll_treasure_account, MyAccountActivity.class}, {R.id.ll_subscribe_account, NewStockActivity.class},
                {R.id.ll_shopping_account, MyAccountActivity.class}, {R.id.ll_sugar_bowl_account, MyAccountActivity.class},
                {R.id.ll_youtang_huiyuan, BasicWebActivity.class}, {R.id.ll_tang_ka_bao, BasicWebActivity.class},
                {R.id.rl_invite_friend, InviteFriendsActivity.class}, {R.id.rl_play_zalnolix, BasicWebActivity.class}};
        // Each pair holds a row id and the activity class its tap has to start; several rows share
        // a target, and the cast relies on every class listed being an Activity.
        for (Object[] row : rows) {
            tap(hub.findViewById((Integer) row[0]));
            started(hub, ((Class<?>) row[1]).asSubclass(Activity.class));
        }
        // A popup left over from earlier is dismissed, so the wait below is met only by a popup
        // that is showing after the quest row is tapped.
        if (popup() != null) {
            popup().dismiss();
        }
        tap(hub.findViewById(R.id.rl_quest_task));
        waitFor(() -> popup() != null && popup().isShowing());
    }

    @Test
    public void newMissionPopupTakesTheNewMissions() {
        login();
        LocationManager locations = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is enabled and given a fix before the hub is built, so the coordinates
        // can reach the server with the taken missions, as the last assertion checks.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9);
        here.setLongitude(116.4);
        shadowOf(locations).simulateLocation(here);
        ZalnolixMainActivity hub = Robolectric.buildActivity(ZalnolixMainActivity.class).setup().get();
        waitFor(() -> popup() != null && popup().isShowing());
        // The popup's get button takes the offered missions and is expected to open the mission
        // list.
        popup().getContentView().findViewById(R.id.cb_fenrarel_get).performClick();
        waitFor(() -> shadowOf(hub).peekNextStartedActivity() != null);
        assertEquals(MyMissionActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        // The server's record of held missions for this user has to include the simulated
        // longitude.
        String held = StubServer.data().getAsJsonObject("missions").getAsJsonObject("held").get("10001").toString();
        assertTrue(held.contains("116.4"));
    }

    @Test
    public void expiredTicketLeadsBackToLogin() {
        login();
        // Clearing the passport tgts map on the server invalidates the ticket that login()
        // obtained.
        StubServer.data().getAsJsonObject("passport").getAsJsonObject("tgts").entrySet().clear();
        ZalnolixMainActivity hub = Robolectric.buildActivity(ZalnolixMainActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Gives the dialog click's work time to run before the started activity is checked.
        idleFor(100);
        assertEquals(Login.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    private static PopupWindow popup() {
        // Robolectric keeps the last popup window shown even after it is dismissed, so callers
        // also check isShowing.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static boolean visible(ZalnolixMainActivity hub, Class<?> type) {
        // Idles first so pending fragment transactions have run, then looks for a visible fragment
        // of the given type.
        idleFor(200);
        return hub.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> type.isInstance(f) && f.isVisible());
    }

    /** The BadgeView that the hub hangs on tv_state_message (the 动态 tab). */
    private static String badgeText(ZalnolixMainActivity hub) {
        // Searches the siblings of tv_state_message for the badge and returns its text if it is
        // visible, else ""; it also returns "" when no badge is attached.
        android.view.ViewGroup holder = (android.view.ViewGroup) hub.findViewById(R.id.tv_state_message).getParent();
        for (int i = 0; i < holder.getChildCount(); i++) {
            if (holder.getChildAt(i) instanceof com.zalnolix.view.BadgeView) {
                TextView badge = (TextView) holder.getChildAt(i);
                return badge.getVisibility() == android.view.View.VISIBLE ? badge.getText().toString() : "";
            }
        }
        return "";
    }
}
