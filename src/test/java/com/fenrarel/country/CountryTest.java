/*
 * Tests the country screens against StubServer's country data by reading back what the screens
 * show. shown() idles the main looper, then gathers the text of every visible TextView in
 * view-tree order, one per line, so a test can check neighbouring labels with one contains call.
 * open() starts an activity with string extras, and popup(), confirm() and country() reach the
 * latest popup, the latest dialog and the stored country lists. Tests log in first, some as a
 * second user so the screens show another role's view.
 */
package com.fenrarel.country;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.zalnolix.AppTest;
import com.zalnolix.R;
import com.zalnolix.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Country: the country page, search, a unit's details and its population, a management note written by
 * expelling a 布衣 and then listed in the management log.
 */
public class CountryTest extends AppTest {

    /** The texts the screen shows, after a layout pass. */
    static String shown(Activity activity) {
        // Idling 100 ms lets posted layout and list updates land before the tree is read, so
        // repeated calls inside waitFor see fresh text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        // An invisible or gone view ends the walk for its whole subtree, so hidden labels never
        // reach the text.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Each text is followed by a newline, which is why a test can match "北京郡\n府内身份：" as
            // two neighbouring views.
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    static Activity open(Class<? extends Activity> type, String... extras) {
        Intent intent = new Intent(context(), type);
        // Extras come as key-value pairs; an odd count makes extras[i + 1] run past the end of the
        // array.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Presses the positive button of the dialog shown last. */
    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static JsonArray country(String key) {
        return StubServer.data().getAsJsonObject("country").getAsJsonArray(key);
    }

    @Test
    public void countryPageShowsTheUnitsAndCountiesOfTheUser() {
        login();
        Activity page = Robolectric.buildActivity(CountryActivityNew.class).setup().get();
        waitFor(() -> shown(page).contains("京畿郡"));
        String texts = shown(page);
        assertTrue(texts.contains("北京郡\n府内身份："));
        assertTrue(texts.contains("天津府(TJ0002)\n持卡：8张"));
        assertTrue(texts.contains("保定府(BD0003)\n持卡：5张"));

        ListView held = (ListView) page.findViewById(R.id.chika__listview);
        // Row 1 of the held-units list carries unit 110001, which the started UnitInfoActivity
        // intent must name.
        held.performItemClick(held.getChildAt(1), 1, 1);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(UnitInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("110001", next.getStringExtra("unitId"));
    }

    @Test
    public void searchFindsUnitsByName() {
        login();
        Activity search = open(CountrySearchListActivity.class, "titleName", "国家");
        EditText text = (EditText) search.findViewById(R.id.et_search);
        text.setText("天津");
        // The search is started by the Enter key dispatched to the field.
        text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> shown(search).contains("天津府（TJ0002）"));
        assertFalse(shown(search).contains("保定府"));

        ListView results = (ListView) search.findViewById(R.id.country_list);
        // Adding getHeaderViewsCount skips the list's header rows, so this clicks the first
        // result.
        results.performItemClick(null, results.getHeaderViewsCount(), 0);
        assertEquals("110001", shadowOf(search).getNextStartedActivity().getStringExtra("unitId"));
    }

    @Test
    public void unitInfoShowsTheUnitAsTheServerHoldsIt() {
        login();
        Activity unit = open(UnitInfoActivity.class, "unitId", "110000", "mngr_type", "owner");
        waitFor(() -> shown(unit).contains("4/50"));
        String texts = shown(unit);
        assertTrue(texts.contains("北京郡"));
        assertTrue(texts.contains("知府"));
        assertTrue(texts.contains("本府持卡：12张"));
        assertTrue(texts.contains("李四"));
        assertTrue(texts.contains("开始联盟"));
    }

    @Test
    public void aUnitTheUserHasNoPartInNeedsATelescope() {
        login();
        Activity unit = open(UnitInfoActivity.class, "unitId", "130000");
        waitFor(() -> shown(unit).contains("望远镜"));
        assertFalse(shown(unit).contains("本府持卡"));
    }

    @Test
    public void aCountyShowsItsCishiAsSuch() {
        // Logging in as 13800000001 shows the county from that user's side, where 刺史 appears.
        login("13800000001", PASSWORD);
        Activity county = open(FormalCountyUnionActivity.class, "id", "3101");
        waitFor(() -> shown(county).contains("在职时间"));
        assertTrue(shown(county).contains("刺史"));
    }

    @Test
    public void expellingABuyiWritesANoteThatTheManagementLogLists() {
        login();
        Activity population = open(PopulationManageActivity.class, "unitId", "110000");
        waitFor(() -> shown(population).contains("王五"));
        ListView people = (ListView) population.findViewById(R.id.xlistview_population);
        // The third row after the headers is the member with user id 20002.
        people.performItemClick(null, people.getHeaderViewsCount() + 2, 0);
        Intent next = shadowOf(population).getNextStartedActivity();
        assertEquals("20002", next.getStringExtra("userid"));

        // The details screen is built from the intent the population list started, so it gets that
        // user's id.
        Activity details = Robolectric.buildActivity(PopulationMangeDetails.class, next).setup().get();
        waitFor(() -> shown(details).contains("慢慢来"));
        details.findViewById(R.id.top_right_imageview).performClick();
        ListView menu = (ListView) popup().getContentView().findViewById(R.id.list_view);
        menu.performItemClick(null, 0, 0);
        // The dialog is captured before the first confirm so that its reason field can be filled
        // after the empty reason is refused.
        Dialog dialog = ShadowDialog.getLatestDialog();
        confirm();
        // The empty first confirm is refused with a toast, and the second confirm goes to the same
        // dialog with the reason filled in.
        assertEquals("请输入驱逐理由！", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.editText)).setText("长期不做任务");
        confirm();
        // The expulsion is done once the stored management log reaches two entries; the first unit
        // then lists 3 members.
        waitFor(() -> country("manage_log").size() == 2);

        Activity log = open(ManagerNoteActivity.class, "unitId", "110000");
        waitFor(() -> shown(log).contains("长期不做任务"));
        assertTrue(shown(log).contains("驱逐布衣"));
        assertEquals(3, country("units").get(0).getAsJsonObject().getAsJsonArray("members").size());
    }

    @Test
    public void onlyTheManagersOfAUnitSeeItsPopulation() {
        login("13800000001", PASSWORD);
        open(PopulationManageActivity.class, "unitId", "110000");
        // As the second user, the population page of unit 110000 shows only the refusal toast for
        // anyone who is not 知府 or 百夫长.
        waitFor(() -> ShadowToast.showedToast("只有知府和百夫长可以管理本府人口"));
    }
}
