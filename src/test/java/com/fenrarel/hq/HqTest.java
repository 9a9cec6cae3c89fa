/*
 * Exercises the goods-rights screens against StubServer: the goods list, a subscription made on
 * SubscribeHqActivity, and the record list that follows. The tests check the stub's "subscription"
 * balance for user 10001. The second test lowers that balance beforehand, and the third edits a
 * stockpile row and checks the URL the reprice click sends. balance() returns the stub's live
 * object, so addProperty writes reach the app before it reads them.
 */
package com.fenrarel.hq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrarel.hq.entity.SubscribeBean;
import com.fenrarel.hq.entity.SubscribeRecordBean;
import com.google.gson.JsonObject;
import com.zalnolix.AppTest;
import com.zalnolix.R;
import com.zalnolix.equipment.EquipmentTest;
import com.zalnolix.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Goods rights: the goods on offer from the server, a subscription paid from 余额 and its record. */
public class HqTest extends AppTest {

    private static JsonObject balance() {
        return StubServer.data().getAsJsonObject("account").getAsJsonObject("balances").getAsJsonObject("10001");
    }

    /** The subscribe screen as the goods page's bridge (target bidding) opens it, with a count chosen. */
    private static Activity subscribe(String ipoId, int countPosition) {
        // Builds the screen directly with only an ipoId extra, as the goods page's bridge would.
        Activity page = Robolectric.buildActivity(SubscribeHqActivity.class,
                new Intent(context(), SubscribeHqActivity.class).putExtra("ipoId", ipoId)).setup().get();
        // A non-empty name shows the goods details have loaded, and choosing the count before that
        // would act on an empty page.
        waitFor(() -> ((TextView) page.findViewById(R.id.name_textView)).getText().length() > 0);
        page.findViewById(R.id.choose_count_layout).performClick();
        ListView counts = ShadowDialog.getLatestDialog().findViewById(R.id.lv_choose);
        // getChildAt only finds rows the dialog's list has laid out. In the first test position 1
        // leads to a record with num 2.
        counts.performItemClick(counts.getChildAt(countPosition), countPosition, countPosition);
        page.findViewById(R.id.confirm_btn).performClick();
        return page;
    }

    @Test
    public void goodsListedAndSubscriptionRecorded() {
        login();
        // The menu entry must open HQMainActivity, as asserted next.
        Activity hq = EquipmentTest.openMenu("20007");
        assertEquals(HQMainActivity.class, hq.getClass());
        waitFor(() -> hq.findViewById(R.id.subscribe_listview) != null);
        ListView goods = hq.findViewById(R.id.subscribe_listview);
        waitFor(() -> goods.getCount() > 2);
        // The test takes position 1 as the first goods entry, since getItemAtPosition counts
        // header views; this holds when the list has one header.
        SubscribeBean.RowsBean first = (SubscribeBean.RowsBean) goods.getItemAtPosition(1);
        assertEquals("五粮液", first.goodsName);

        subscribe(first.id, 1);
        waitFor(() -> ShadowToast.showedToast("认购成功"));
        // The stub's subscription balance must read exactly "300.00" afterwards.
        assertEquals("300.00", balance().get("subscription").getAsString());

        hq.findViewById(R.id.my_hq_layout).performClick();
        hq.findViewById(R.id.top_right_imageview).performClick();
        Activity records = next(hq);
        ListView list = records.findViewById(R.id.listview);
        waitFor(() -> list.getCount() > 2);
        SubscribeRecordBean.Row row = (SubscribeRecordBean.Row) list.getItemAtPosition(1);
        // Count position 1, chosen above, shows up here as num 2.
        assertEquals("五粮液 x2", row.goods_name + " x" + row.num);
    }

    @Test
    public void tooLowBalanceGivesTheAppsMessage() {
        login();
        // Sets the balance to 10.00 before the screen opens, so the subscription below is refused.
        balance().addProperty("subscription", "10.00");
        subscribe("1001", 0);
        waitFor(() -> dialogSays("账户余额不足, 请先充值"));
        // The refused subscription must leave the balance untouched at 10.00.
        assertEquals("10.00", balance().get("subscription").getAsString());
    }

    @Test
    public void repricingAStockpileSendsItsCountAndPriceAsTheyAre() {
        login();
        // Edits the first stockpile row of user 10001 in place before the screen loads it.
        JsonObject row = StubServer.data().getAsJsonObject("hq").getAsJsonObject("stockpiles").getAsJsonArray("10001")
                .get(0).getAsJsonObject();
        // An int count and a decimal price, so the URL check below catches reformatting such as
        // 1200.0 or a rounded price.
        row.addProperty("stockpileAmount", 1200);
        row.addProperty("price", 1500.5);
        Activity hq = Robolectric.buildActivity(HQMainActivity.class).setup().get();
        hq.findViewById(R.id.tunhuo_layout).performClick();
        waitFor(() -> hq.findViewById(R.id.listview) != null && ((ListView) hq.findViewById(R.id.listview)).getCount() > 3);
        ListView list = hq.findViewById(R.id.listview);
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        rows.getView(1, null, list).findViewById(R.id.change_price_textview).performClick();
        String url = Shadows.shadowOf(hq).getNextStartedActivity().getStringExtra("params_url");
        // The trailing & requires another parameter to follow the price, and the url is passed as
        // the failure message.
        assertTrue(url, url.contains("redId=S1&num=1200&stockpilePrice=1500.5&"));
    }
}
