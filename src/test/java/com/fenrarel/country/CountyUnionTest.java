/*
 * Drives the county-union screens under Robolectric against StubServer, whose JSON data is both
 * the seed and what the tests assert on afterwards. Each test logs in as one of two users: the
 * default login, whose account the assertions read under 10001, or the second phone login that
 * owns unit 120000. It then opens screens, clicks views and checks the text from shown() as well
 * as the stub's "county_union" data. seedUnion writes a union straight into the stub and hands
 * back that same object. clickRow handles RecyclerView rows, and tap handles plain views that need
 * a looper pass between clicks.
 */
package com.fenrarel.country;

import static com.fenrarel.country.CountryTest.confirm;
import static com.fenrarel.country.CountryTest.open;
import static com.fenrarel.country.CountryTest.popup;
import static com.fenrarel.country.CountryTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalnolix.AppTest;
import com.zalnolix.R;
import com.zalnolix.country.fragment.JoinUnionCountyActivity;
import com.zalnolix.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * County union: a union is created from two of the user's units, another user's unit applies, the
 * promoter agrees and later dissolves it; a member unit leaves; an application is cancelled.
 */
public class CountyUnionTest extends AppTest {

    /**
     * Returns the stub's live "county_union" object, so anything the app changes through the stub
     * is visible here, and seedUnion's writes reach the app.
     */
    private static JsonObject unions() {
        return StubServer.data().getAsJsonObject("county_union");
    }

    /** A union "北京联盟郡" (district 9) of the test user's two units, with the given applications. */
    private static JsonObject seedUnion(String moreUnits, String applies) {
        // Gson's parseString reads leniently, so the unquoted keys and single quotes are accepted.
        // moreUnits is spliced in after the second unit, so it must be empty or start with a
        // comma. applies goes inside the brackets, so "" gives an empty array; for example,
        // passing ", {companyId: '120000', ...}" yields three units.
        JsonObject union = JsonParser.parseString("{id: 'DU9', district_id: 9, name: '北京联盟郡', picture: '', star_level: 0,"
                + " promoter: '10001', covenant_period: 2, contract_period: 2, status: 0, create_time: 1700000000000,"
                + " success_time: 0, units: [{companyId: '110000', base: true, join_date: 1700000000000},"
                + " {companyId: '110001', base: true, join_date: 1700000000000}" + moreUnits + "], applies: [" + applies + "]}")
                .getAsJsonObject();
        unions().getAsJsonArray("unions").add(union);
        // Tests read the union's later units, applies and status through this reference, which
        // only works while the stub updates this object in place rather than replacing it.
        return union;
    }

    /** Clicks the view `id` in row `position` of a RecyclerView, once the row is there. */
    private static void clickRow(Activity activity, int recycler, int position, int id) {
        // The list may not exist yet or may not be filled yet, so the wait needs both the view and
        // an item count above position; for position 1 it needs at least two items.
        waitFor(() -> activity.findViewById(recycler) != null
                && ((RecyclerView) activity.findViewById(recycler)).getAdapter().getItemCount() > position);
        RecyclerView list = (RecyclerView) activity.findViewById(recycler);
        // Measuring and laying out at a fixed 720x1200 binds the rows that fit, so the holder for
        // position can be found. A row that doesn't fit in 1200 px gets no holder, and the chained
        // call below then throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1200);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
    }

    /** Clicks a view and lets the main looper run (views bound by ButterKnife take one click per pass). */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // ButterKnife's debouncing listener ignores further clicks until a post on the main thread
        // re-enables them, so the looper is run here before the next tap.
        idleFor(50);
    }

    @Test
    public void theUserCreatesAUnionOfTwoOfHisUnits() {
        login();
        Activity start = open(CreateUnionCountryActivity.class, "id", "110000");
        // Keeps clicking every 200 ms until the create-union button appears, so a click swallowed
        // by the guard is retried.
        while (start.findViewById(R.id.bt_create_union) == null) {
            // the start page ignores a second click within 1.6 s of the last one anywhere in the app
            start.findViewById(R.id.bt_create).performClick();
            idleFor(200);
        }
        // Tapping create before any unit is picked must give the refusal toast asserted next.
        tap(start, R.id.bt_create_union);
        assertEquals("基础府至少2个", ShadowToast.getTextOfLatestToast());

        tap(start, R.id.ttv_select_unit);
        // Rows 0 and 1 are the two seeded units of the test user, and both are picked before
        // confirming.
        clickRow(start, R.id.recycle_view, 0, R.id.ll_item_view);
        clickRow(start, R.id.recycle_view, 1, R.id.ll_item_view);
        tap(start, R.id.bt_confirm);
        // Exactly one of the two picked units lacks the token, so the buy-all step below must
        // equip it.
        assertTrue(shown(start).contains("未装备结义令\n1个"));
        tap(start, R.id.bt_all_buy);
        confirm();
        waitFor(() -> shown(start).contains("已装备结义令\n2个"));
        // Compared as the exact two-decimal string the stub stores, so a change in number format
        // fails the test even when the amount is right.
        assertEquals("1270.50", StubServer.data().getAsJsonObject("account").getAsJsonObject("balances")
                .getAsJsonObject("10001").get("personal").getAsString());

        // Both pickers are confirmed with whatever choice their popup shows first.
        tap(start, R.id.ttv_validity);
        popup().getContentView().findViewById(R.id.tv_confirm).performClick();
        tap(start, R.id.ttv_time_limit);
        popup().getContentView().findViewById(R.id.tv_confirm).performClick();
        tap(start, R.id.bt_create_union);
        confirm();
        waitFor(() -> shown(start).contains("联盟郡创建成功"));
        // Index 1, because the stub data already holds one union before this test and the new one
        // is appended after it.
        JsonObject union = unions().getAsJsonArray("unions").get(1).getAsJsonObject();
        assertEquals("北京联盟郡", union.get("name").getAsString());
        assertEquals("10001", union.get("promoter").getAsString());
        assertEquals(2, union.getAsJsonArray("units").size());
        // Compared as serialized JSON, so the tokens list must hold exactly the one entry
        // "120000", in that form.
        assertEquals("[\"120000\"]", unions().get("tokens").toString());
    }

    @Test
    public void anotherUserAppliesThePromoterAgreesAndThenDissolvesTheUnion() {
        // Only the test user's two base units and no applications, so the detail count below
        // starts at 2.
        JsonObject union = seedUnion("", "");
        login("13800000001", PASSWORD);
        Activity join = open(JoinUnionCountyActivity.class, "id", "120000");
        waitFor(() -> shown(join).contains("北京联盟郡"));
        GridView grid = (GridView) join.findViewById(R.id.gv_join_union_county);
        // getView builds row 1 straight from the adapter, without a laid-out grid, so the click
        // reaches the listener bound there; row 1 is the one the test expects to be the seeded
        // union.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.tv_apply_to_join).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        confirm();
        // The application lands on the seeded object itself, which is why the wait can watch it.
        waitFor(() -> union.getAsJsonArray("applies").size() == 1);
        Activity mine = open(CheckMyApplyAcitivty.class, "id", "120000");
        waitFor(() -> shown(mine).contains("撤销申请"));

        // Switches back to the promoter, who must see and approve the application.
        login();
        // Extra "9" matches the seeded district_id 9, and the 2 in the expected text is the seeded
        // unit count.
        Activity detail = open(PrefectCountyUnionActivity.class, "id", "9", "type", "2");
        waitFor(() -> shown(detail).contains("建设中(2/20)"));
        detail.findViewById(R.id.unit_list_layout).performClick();
        // Robolectric only records started intents, so each next screen is built by hand from the
        // recorded intent.
        Activity members = Robolectric.buildActivity(UnionListActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        members.findViewById(R.id.top_right_imageview).performClick();
        Activity applies = Robolectric.buildActivity(UnionApplyListActivity.class, shadowOf(members).getNextStartedActivity()).setup().get();
        clickRow(applies, R.id.union_recycler_view, 0, R.id.btn_agree);
        confirm();
        waitFor(() -> shown(applies).contains("已同意"));
        // Agreeing moves the applicant's unit into units: 2 seeded plus 1 gives 3.
        assertEquals(3, union.getAsJsonArray("units").size());

        // A fresh detail screen, so the count is reloaded from the stub and shows 3.
        Activity again = open(PrefectCountyUnionActivity.class, "id", "9", "type", "2");
        waitFor(() -> shown(again).contains("建设中(3/20)"));
        again.findViewById(R.id.top_right_imageview).performClick();
        popup().getContentView().findViewById(R.id.btn_dissolution).performClick();
        confirm();
        waitFor(() -> shown(again).contains("联盟郡已解散"));
        // The stub's status must read 3 after dissolution.
        assertEquals(3, union.get("status").getAsInt());

        // The applicant can then find the dissolved union in its history.
        login("13800000001", PASSWORD);
        Activity history = open(UnionHistoryActivity.class, "id", "120000");
        waitFor(() -> shown(history).contains("北京联盟郡"));
    }

    @Test
    public void aMemberUnitLeavesTheUnion() {
        // Seeds unit 120000 as a third, non-base member, so the second user is a member rather
        // than the promoter.
        JsonObject union = seedUnion(", {companyId: '120000', base: false, join_date: 1700000000000}", "");
        login("13800000001", PASSWORD);
        Activity detail = open(PrefectCountyUnionActivity.class, "id", "9", "type", "2");
        waitFor(() -> shown(detail).contains("建设中(3/20)"));
        detail.findViewById(R.id.top_right_imageview).performClick();
        // For a member, the same popup button leads to a unit picker, where row 0 is then chosen
        // to leave.
        popup().getContentView().findViewById(R.id.btn_dissolution).performClick();
        clickRow(detail, R.id.recycle_view, 0, R.id.ll_item_view);
        tap(detail, R.id.bt_confirm);
        confirm();
        waitFor(detail::isFinishing);
        // Leaving drops the member's unit, taking units from 3 back to 2.
        assertEquals(2, union.getAsJsonArray("units").size());
    }

    @Test
    public void aSecondApplicationIsRefusedAndTheFirstCanBeCancelled() {
        // A pending application A1 from unit 120000 is seeded, so a second application from it
        // must be refused with the toast awaited below.
        JsonObject union = seedUnion("", "{id: 'A1', companyId: '120000', status: 0, create_date: 1700000000000}");
        login("13800000001", PASSWORD);
        Activity join = open(JoinUnionCountyActivity.class, "id", "120000");
        waitFor(() -> shown(join).contains("北京联盟郡"));
        GridView grid = (GridView) join.findViewById(R.id.gv_join_union_county);
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.tv_apply_to_join).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        confirm();
        waitFor(() -> ShadowToast.showedToast("您已提交过申请，请等待审核"));

        Activity mine = open(CheckMyApplyAcitivty.class, "id", "120000");
        waitFor(() -> shown(mine).contains("撤销申请"));
        mine.findViewById(R.id.bt_cancel_apply).performClick();
        confirm();
        waitFor(() -> shown(mine).contains("已取消"));
        // Cancelling sets the seeded application's status to 2.
        assertEquals(2, union.getAsJsonArray("applies").get(0).getAsJsonObject().get("status").getAsInt());
    }
}
