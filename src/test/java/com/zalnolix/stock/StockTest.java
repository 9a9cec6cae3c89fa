/*
 * Drives the sugar-card screens end to end against StubServer, checking both what the screens show
 * and the JSON that StubServer keeps. Each test logs in first, then opens the card screen through
 * the home menu and waits on the UI until the server's answers arrive. After each action, the
 * balance helper reads the account's "subscription" balance from StubServer's data. The tests
 * start from a balance of 500.00, so each one can check the exact amount that was taken or
 * refunded.
 */
package com.zalnolix.stock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenrarel.ZalnolixMainActivity;
import com.fenrarel.entity.HomeMenuEntity;
import com.google.gson.JsonObject;
import com.zalnolix.AppTest;
import com.zalnolix.R;
import com.zalnolix.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sugar cards, opened from the home menu (code 20002) by the test user, whose stock account is open. */
public class StockTest extends AppTest {

    /**
     * Runs before every test, so each test begins as the logged-in user.
     */
    @Before
    public void logIn() {
        login();
    }

    /** NewStockActivity as the home menu opens it; it starts on the subscribe tab. */
    private static NewStockActivity openFromHome() {
        ZalnolixMainActivity main = Robolectric.buildActivity(ZalnolixMainActivity.class).setup().get();
        GridView menu = (GridView) main.findViewById(R.id.gv_icon);
        // The menu fills in after the server answers, so the test polls until position finds the
        // item instead of clicking at once.
        waitFor(() -> position(menu) >= 0);
        menu.performItemClick(null, position(menu), 0);
        NewStockActivity stock = next(main);
        // the first tab is chosen once the server has answered whether the subscribe tab shows
        waitFor(() -> ((RadioButton) stock.findViewById(R.id.stocksubscriberadiobutton)).isChecked());
        return stock;
    }

    private static int position(GridView menu) {
        for (int i = 0; menu.getAdapter() != null && i < menu.getAdapter().getCount(); i++) {
            if ("20002".equals(((HomeMenuEntity.HomeMenuEntityItem) menu.getAdapter().getItem(i)).code)) {
                return i;
            }
        }
        return -1;
    }

    /** The rows of a list, without its header and footer. */
    private static int rows(ListView list) {
        ListAdapter adapter = list == null ? null : list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter == null ? 0 : adapter.getCount();
    }

    /**
     * Throws if the id is missing or the view is not a TextView, so call it only once the screen
     * has loaded.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks a button of the dialog shown last. */
    private static void confirm() {
        // Presses the positive button of the confirmation dialog that the last action opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
    }

    /** Picks a line of the choice dialog shown last. */
    private static void choose(int position) {
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_choose)).performItemClick(null, position, 0);
    }

    /**
     * Returns the live JSON object held by StubServer, not a copy, so a read after an action shows
     * what the server did. Writing to it before a screen opens sets the starting balance.
     */
    private static JsonObject balance() {
        return StubServer.data().getAsJsonObject("account").getAsJsonObject("balances").getAsJsonObject("10001");
    }

    @Test
    public void subscribeShowsInTheCurrentListAndLowersTheBalance() {
        NewStockActivity stock = openFromHome();
        ListView list = (ListView) stock.findViewById(R.id.subscribelistview);
        waitFor(() -> rows(list) == 3);
        // The first data row sits after any header views, so its position is
        // getHeaderViewsCount().
        list.performItemClick(null, list.getHeaderViewsCount(), 0); // 北京郡东城府, 20.00
        StockSubscribeBuyActivityNew buy = next(stock);
        // The buy screen starts at 10 cards.
        assertEquals("10", text(buy, R.id.subscription_sum));
        buy.findViewById(R.id.submittextview).performClick();
        confirm();
        waitFor(() -> ShadowToast.showedToast("认购成功"));
        // 10 cards at 20.00 cost 200.00, so the 500.00 balance drops to 300.00.
        assertEquals("300.00", balance().get("subscription").getAsString());

        stock.findViewById(R.id.top_right_imageview).performClick();
        FragmentActivity records = next(stock);
        // Fragment 0 of the records screen holds the current subscriptions and fragment 1 holds
        // the history.
        ListView current = (ListView) records.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.xlv_list);
        ListView history = (ListView) records.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.xlv_list);
        // The current list must show the subscription just made as its only row.
        waitFor(() -> rows(current) == 1 && rows(history) == 2);

        stock.findViewById(R.id.subscribe_textview).performClick(); // 马上去认购: 10 × the first card's 20.00
        StockSubscribeNowActivity now = next(stock);
        now.findViewById(R.id.submittextview).performClick();
        confirm();
        waitFor(now::isFinishing);
        // A second subscription of 10 × 20.00 lowers 300.00 to 100.00.
        assertEquals("100.00", balance().get("subscription").getAsString());
    }

    @Test
    public void subscribingMoreThanTheBalanceShowsTheMessage() {
        NewStockActivity stock = openFromHome();
        waitFor(() -> rows((ListView) stock.findViewById(R.id.subscribelistview)) == 3);
        stock.findViewById(R.id.subscribe_textview).performClick(); // 马上去认购
        StockSubscribeNowActivity now = next(stock);
        now.findViewById(R.id.rl_subscription_sum).performClick();
        // 100 × 20.00 = 2000.00, which is more than the 500.00 balance.
        choose(3); // 100 张 × 20.00 > 500.00
        now.findViewById(R.id.submittextview).performClick();
        confirm();
        waitFor(() -> ShadowToast.showedToast("余额不足，请先充值"));
        // The refused subscription leaves the balance untouched.
        assertEquals("500.00", balance().get("subscription").getAsString());
    }

    @Test
    public void cardsAndEarnings() {
        NewStockActivity stock = openFromHome();
        tap(stock.findViewById(R.id.stockuserinforadiobutton));
        // The user-info tab must show earnings of 12.60 and 300 cards before the withdrawal.
        waitFor(() -> "12.60".equals(text(stock, R.id.tv_total_assets)) && "300".equals(text(stock, R.id.tv_block_count)));
        stock.findViewById(R.id.tv_withdraw_deposit).performClick();
        waitFor(() -> "0.00".equals(text(stock, R.id.tv_total_assets)));
        // Withdrawing moves the 12.60 of earnings into the balance: 500.00 + 12.60 = 512.60.
        assertEquals("512.60", balance().get("subscription").getAsString());

        stock.findViewById(R.id.rl_block_list).performClick();
        NewMyCardListActivity cards = next(stock);
        ListView list = (ListView) cards.findViewById(R.id.xlv_new_my_card_list);
        waitFor(() -> rows(list) == 2);
        // Renders the first data row through the adapter and checks the card's name and code.
        assertEquals("北京郡东城府 100101", ((TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list)
                .findViewById(R.id.tv_stock_name)).getText().toString());
    }

    /** The 出租 tab of a user below 知府 rank: lease cards of the intended 府, see the lease and cancel it. */
    private static LeaseStockActivity lease(NewStockActivity stock) {
        // Switches to the lease tab and confirms. It waits until the lease screen has been started
        // before taking it, then picks 20 cards for 3 months.
        tap(stock.findViewById(R.id.stockbuybutton));
        waitFor(() -> stock.findViewById(R.id.confirm_btn) != null);
        stock.findViewById(R.id.confirm_btn).performClick();
        waitFor(() -> shadowOf(stock).peekNextStartedActivity() != null);
        LeaseStockActivity lease = next(stock);
        lease.findViewById(R.id.lease_count_layout).performClick();
        choose(1); // 20 张
        lease.findViewById(R.id.lease_date_layout).performClick();
        choose(1); // 3 个月
        // The price for 20 cards over 3 months must read 90.00 before the lease is committed.
        assertEquals("90.00", text(lease, R.id.money_textview));
        lease.findViewById(R.id.btn_commit).performClick();
        return lease;
    }

    @Test
    public void leaseAndCancel() {
        NewStockActivity stock = openFromHome();
        LeaseStockActivity lease = lease(stock);
        waitFor(lease::isFinishing);
        // The lease takes 90.00 from the 500.00 balance, leaving 410.00.
        assertEquals("410.00", balance().get("subscription").getAsString());

        while (shadowOf(stock).getNextStartedActivity() != null) {
            // the screens the lease opened on its way are behind the user now
        }
        tap(stock.findViewById(R.id.stockbuybutton)); // back on the lease tab
        stock.findViewById(R.id.top_right_imageview).performClick();
        StockBYRentRecordActivity records = next(stock);
        ListView list = (ListView) records.findViewById(R.id.listview);
        waitFor(() -> rows(list) == 1);
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        // The record's details repeat the 90.00 price. The button cancels the lease, which brings
        // the balance back to 500.00.
        StockByRentRecordDetailsActivity details = next(records);
        assertEquals("90.00", text(details, R.id.money_textview));
        details.findViewById(R.id.confirm_btm).performClick();
        waitFor(details::isFinishing);
        assertEquals("500.00", balance().get("subscription").getAsString());
    }

    @Test
    public void careerIntentionIsSavedForTheUnitSearchedLast() {
        // Opens the intention chooser directly. Its unfiltered list holds 7 units.
        ChooseIntentionFuActivity choose = Robolectric.buildActivity(ChooseIntentionFuActivity.class).setup().get();
        ListView list = (ListView) choose.findViewById(R.id.listview);
        waitFor(() -> rows(list) == 7);
        EditText search = (EditText) choose.findViewById(R.id.et_search);
        // The search for 府 is overtaken by 天津. The list must settle on the single 天津 row, and the
        // later answer for 府 must not replace it.
        search.setText("府");
        search.setText("天津"); // typed on before the answer for 府 came back
        waitFor(() -> rows(list) == 1);
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        choose.findViewById(R.id.btn_commit).performClick();
        waitFor(() -> dialogSays("职业意向申请已提交，请耐心等待！"));
        // The intention stored for 10001 must be 110001, the unit found by the last search.
        assertEquals("110001", StubServer.data().getAsJsonObject("country").getAsJsonObject("intentions").get("10001").getAsString());
    }

    @Test
    public void leaseWithTooLittleBalanceAsksForARecharge() {
        // A balance of 50.00 is below the 90.00 that the lease costs.
        balance().addProperty("subscription", "50.00");
        NewStockActivity stock = openFromHome();
        lease(stock);
        waitFor(() -> dialogSays("余额不足，请充值!"));
        // The refused lease leaves the 50.00 balance unchanged.
        assertEquals("50.00", balance().get("subscription").getAsString());
    }
}
