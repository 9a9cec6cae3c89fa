/*
 * Exercises the white wolf house screens against the replacement server, with the test user logged
 * in before each test. The main test walks from the round list into past records and a drawn
 * round. It then opens an open round, buys 天女散花 from the balance and uses it, checking the
 * server-side balance and the row count each screen loads. Each screen is reached by a click in
 * one activity, and next then builds a fresh activity from the intent that was started.
 * takePartInOpenRound skips the list by building the round entry itself. The text and count
 * helpers return null or -1 instead of failing while views or adapters are not yet there.
 */
package com.fenrarel.white_wolf_house;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrarel.view.ZalnolixDialog;
import com.fenrarel.white_wolf_house.entry.WolfListEntryTwo;
import com.google.gson.JsonObject;
import com.zalnolix.AppTest;
import com.zalnolix.R;
import com.zalnolix.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * White wolf house: the rounds as the home menu (code 20009) opens them, past draws, taking part in an
 * open round with 天女散花 paid from 余额 and its scattered bids, and too little 余额.
 */
public class WhiteWolfHouseTest extends AppTest {

    @Before
    public void logIn() {
        login();
    }

    @Test
    public void takePartWithTianNvSanHuaPaidFromTheBalance() {
        WolfListActivity list = Robolectric.buildActivity(WolfListActivity.class,
                new Intent(context(), WolfListActivity.class)).setup().get();
        RecyclerView rounds = (RecyclerView) list.findViewById(R.id.recycle_view);
        // Waiting for the holder at position 1 as well as the count of 4 ensures rows are laid out
        // and can be clicked.
        waitFor(() -> count(list, R.id.recycle_view) == 4 && rounds.findViewHolderForAdapterPosition(1) != null);

        list.findViewById(R.id.tv_past_record).performClick();
        // next takes the activity the list started most recently, so each page must be opened
        // before another click starts something else.
        PastRecordListActivity past = next(list);
        waitFor(() -> count(past, R.id.recycle_view) == 1);

        rounds.scrollToPosition(2);
        waitFor(() -> rounds.findViewHolderForAdapterPosition(2) != null);
        // Position 2 is a round already drawn: its page says the user took no part and shows the
        // winner's name.
        rounds.findViewHolderForAdapterPosition(2).itemView.performClick();
        WhiteWolfHouseDetailsActivity drawn = next(list);
        waitFor(() -> "您未参与本期白狼府活动".equals(text(drawn, R.id.tv_join_satae)));
        assertEquals("朝阳府主", text(drawn, R.id.tv_name));

        rounds.scrollToPosition(1);
        waitFor(() -> rounds.findViewHolderForAdapterPosition(1) != null);
        rounds.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Position 1 is the open round, the only one here with a 立即参与 button.
        WhiteWolfHouseDetailsActivity details = next(list);
        // The page asks for the round and for the user's part in it in two calls; either may answer first.
        waitFor(() -> "立即参与".equals(text(details, R.id.bt_next_step))
                && "数字石英钟".equals(text(details, R.id.tv_house_name)));
        details.findViewById(R.id.bt_next_step).performClick();
        // The price text appearing marks that the pay button is ready.
        waitFor(() -> "30.00元".equals(text(details, R.id.tv_gold_price)));
        details.findViewById(R.id.bt_pay).performClick();
        waitFor(() -> zalnolixDialogSays("天女散花装备购买成功！"));
        // 470.00 is what remains after the 30.00 price, so the server charged the purchase exactly
        // once.
        assertEquals("470.00", balance().get("subscription").getAsString());

        // Declining to use the item now leaves it owned, which the badge shows as 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        waitFor(() -> "1".equals(text(details, R.id.bv_message_count)));
        details.findViewById(R.id.bt_next_step).performClick();
        // With the item owned, 立即参与 asks whether to use it instead of showing prices again.
        waitFor(() -> zalnolixDialogSays("已经装备天女散花，是否使用？"));
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        WolflawsoniaRecordActivity scattered = next(details);
        // The record page opened after using the item lists 100 scattered bids.
        waitFor(() -> count(scattered, R.id.recycle_view) == 100);

        details.findViewById(R.id.tv_purchase_records).performClick();
        TurnWorldSymbolActivity records = next(details);
        waitFor(() -> count(records, R.id.recycle_view) == 20);
    }

    @Test
    public void tooLittleBalanceShowsTheServersMessage() {
        // Lowers the balance to 10.00, below the 30.00 price, before the page opens.
        balance().addProperty("subscription", "10.00");
        WhiteWolfHouseDetailsActivity details = takePartInOpenRound();
        details.findViewById(R.id.bt_pay).performClick();
        waitFor(() -> ShadowToast.showedToast("余额不足, 请先充值"));
        // The refused payment leaves the balance untouched.
        assertEquals("10.00", balance().get("subscription").getAsString());
    }

    @Test
    public void aRoundWhoseTimeIsUpCountsDownFromZero() {
        // Moves the second unit's end time a minute into the past, so the time is already up when
        // the page loads.
        StubServer.data().getAsJsonObject("whitewolf").getAsJsonArray("units").get(1).getAsJsonObject()
                .addProperty("term_end_time", System.currentTimeMillis() - 60000);
        WhiteWolfHouseDetailsActivity details = takePartInOpenRound();
        ViewGroup countdown = (ViewGroup) details.getSupportFragmentManager().findFragmentById(R.id.fl_content)
                .getView().findViewById(R.id.countdownview);
        // The first two cells of the countdown are joined as strings; together they must read 00.
        assertEquals("00", ((TextView) countdown.getChildAt(0)).getText() + "" + ((TextView) countdown.getChildAt(1)).getText());
    }

    /** Opens round 22 (open) and taps 立即参与, which shows its list and the prices. */
    private static WhiteWolfHouseDetailsActivity takePartInOpenRound() {
        // Builds the entry the list would pass as the listBean extra, setting only the id, number
        // and status that round 22 carries as an open round.
        WolfListEntryTwo.DataBean.ListBean round = new WolfListEntryTwo.DataBean.ListBean();
        round.term_id = 22;
        round.term_num = "22";
        round.term_status = 1;
        Intent intent = new Intent(context(), WhiteWolfHouseDetailsActivity.class).putExtra("listBean", round);
        WhiteWolfHouseDetailsActivity details = Robolectric.buildActivity(WhiteWolfHouseDetailsActivity.class, intent).setup().get();
        waitFor(() -> "立即参与".equals(text(details, R.id.bt_next_step)));
        details.findViewById(R.id.bt_next_step).performClick();
        waitFor(() -> "30.00元".equals(text(details, R.id.tv_gold_price)));
        return details;
    }

    private static String text(Activity a, int id) {
        TextView view = (TextView) a.findViewById(id);
        // Null while the view is not yet inflated, so waits can poll early.
        return view == null ? null : view.getText().toString();
    }

    private static int count(Activity a, int id) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) a.findViewById(id)).getAdapter();
        // -1 before an adapter is set, which matches no expected count, so waits keep polling.
        return adapter == null ? -1 : adapter.getItemCount();
    }

    private static boolean zalnolixDialogSays(String message) {
        // dialogSays matches any dialog with that content text; the instanceof check limits it to
        // the app's own dialog class.
        return dialogSays(message) && ShadowDialog.getLatestDialog() instanceof ZalnolixDialog;
    }

    private static JsonObject balance() {
        // The test user's balances under id 10001; subscription is the field the payment draws on.
        return StubServer.data().getAsJsonObject("account").getAsJsonObject("balances").getAsJsonObject("10001");
    }
}
