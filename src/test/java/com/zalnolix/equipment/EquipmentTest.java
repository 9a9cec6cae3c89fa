/*
 * Drives equipment purchase through real screens against the stub server's account data for user
 * 10001. openMenu builds the main hub, clicks the home grid item with a given code, skips the
 * hub's own starts and returns the screen the item opens; it is public and static so other tests
 * can reuse it. One test buys 千里眼 from the equipment list through details and payment, then checks
 * the success dialog, the stored personal balance and the held-equipment list. The other builds
 * the payment screen directly with a balance below the price and checks the refusal message and an
 * unchanged balance.
 */
package com.zalnolix.equipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrarel.ZalnolixMainActivity;
import com.fenrarel.entity.HomeMenuEntity;
import com.fenrarel.entity.UserEquipEntity;
import com.fenrarel.personage_contants.MyEquipListActivity;
import com.google.gson.JsonObject;
import com.zalnolix.AppTest;
import com.zalnolix.R;
import com.zalnolix.entity.EquipItemData;
import com.zalnolix.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Equipment bought from the 财富 the server holds; too little 财富 shows the app's message. */
public class EquipmentTest extends AppTest {

    /** Clicks the home menu item with this code and opens the screen it starts. */
    public static Activity openMenu(String code) {
        ZalnolixMainActivity hub = Robolectric.buildActivity(ZalnolixMainActivity.class).setup().get();
        GridView menu = hub.findViewById(R.id.gv_icon);
        // The grid fills from the server, so it can be empty right after setup.
        waitFor(() -> menu.getCount() > 0);
        for (int i = 0; i < menu.getCount(); i++) {
            if (code.equals(((HomeMenuEntity.HomeMenuEntityItem) menu.getItemAtPosition(i)).code)) {
                // Clicks every item whose code matches; position and id are both the index.
                menu.performItemClick(menu.getChildAt(i), i, i);
            }
        }
        // Starts of classes whose names begin with com.fenrarel.Zalnolix are discarded, so
        // next(hub) returns the screen the menu item opened.
        while (shadowOf(hub).peekNextStartedActivity().getComponent().getClassName().startsWith("com.fenrarel.Zalnolix")) {
            shadowOf(hub).getNextStartedActivity();
        }
        return next(hub);
    }

    private static JsonObject balance() {
        // The tests read and set the balance entry stored under user id 10001.
        return StubServer.data().getAsJsonObject("account").getAsJsonObject("balances").getAsJsonObject("10001");
    }

    @Test
    public void boughtEquipmentLowersTheBalanceAndIsListed() {
        login();
        Activity equip = openMenu("20003");
        assertEquals(EquipActivity.class, equip.getClass());
        waitFor(() -> equip.findViewById(R.id.elist_view) != null);
        ExpandableListView list = equip.findViewById(R.id.elist_view);
        // Waits until more than four rows exist before searching them.
        waitFor(() -> list.getCount() > 4);
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof EquipItemData && "千里眼".equals(((EquipItemData) item).name)) {
                // getChildAt takes an index among visible children, so the position is offset by
                // the first visible one: position 6 with 2 rows scrolled off is child 4.
                list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, i);
            }
        }
        Activity details = next(equip);
        waitFor(() -> details.findViewById(R.id.bt_confirm_buy).isShown());
        // The plus control is tapped once before confirming the purchase.
        details.findViewById(R.id.tv_plus).performClick();
        details.findViewById(R.id.bt_confirm_buy).performClick();
        Activity payment = next(details);
        // The capital rows come from the server; the test waits for them before submitting.
        waitFor(() -> ((ViewGroup) payment.findViewById(R.id.ll_equip_capital)).getChildCount() > 0);
        payment.findViewById(R.id.bt_submit).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("购买成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_alertDialog_context)).getText().toString());
        // The balance is checked as the exact string the stub server stores after the purchase.
        assertEquals("1230.50", balance().get("personal").getAsString());

        // The equipment screen's top-right icon opens the list of held equipment.
        equip.findViewById(R.id.top_right_imageview).performClick();
        Activity mine = next(equip);
        assertEquals(MyEquipListActivity.class, mine.getClass());
        waitFor(() -> mine.findViewById(R.id.xlistview_equip) != null
                && ((ListView) mine.findViewById(R.id.xlistview_equip)).getCount() > 4);
        ListView held = mine.findViewById(R.id.xlistview_equip);
        boolean listed = false;
        for (int i = 0; i < held.getCount(); i++) {
            Object row = held.getItemAtPosition(i);
            // With |= the flag stays true once any row matches.
            listed |= row instanceof UserEquipEntity.UserEptsEntity
                    && "千里眼".equals(((UserEquipEntity.UserEptsEntity) row).getEquipment().getName());
        }
        assertTrue(listed);
    }

    @Test
    public void tooLittleWealthShowsTheAppsMessage() {
        login();
        // A personal balance of 10.00 is below the 50.00 price extra passed below.
        balance().addProperty("personal", "10.00");
        // The extras a caller of PaymentEquipActivity gives, all strings except the int personage.
        Intent intent = new Intent(context(), PaymentEquipActivity.class).putExtra("eptId", "203").putExtra("num", "1")
                .putExtra("count", "1").putExtra("price", "50.00").putExtra("equipName", "千里眼").putExtra("personage", 0)
                .putExtra("typeName", "布衣装备").putExtra("autoRenew", "false");
        Activity payment = Robolectric.buildActivity(PaymentEquipActivity.class, intent).setup().get();
        waitFor(() -> ((ViewGroup) payment.findViewById(R.id.ll_equip_capital)).getChildCount() > 0);
        payment.findViewById(R.id.bt_submit).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("财富余额不足，请到网页版充值！",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // A refused purchase leaves the stored balance as it was.
        assertEquals("10.00", balance().get("personal").getAsString());
    }
}
