/*
 * Exercises the wallet screens against StubServer. Each test opens MyAccountActivity for one
 * account with the intent MyFragment would send and follows the screens it starts through next().
 * The test acts on those screens, then checks both what they show and the balances and records the
 * server stored. The withdrawal tests edit the test user's server record before any screen opens,
 * so the screens load the changed data. Amounts start from the server's data: sugar 88 and
 * subscription 500.00.
 */
package com.fenrarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.fenrarel.account.AccountRecordDetailsActivity;
import com.fenrarel.account.TreasureAccountRecordActivity;
import com.fenrarel.entity.TreasureEntity;
import com.fenrarel.pay.RechargeWithdrawRecordActivity;
import com.fenrarel.pay.WithdrawActivity;
import com.google.gson.JsonArray;
import com.zalnolix.R;
import com.zalnolix.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * My account, recharge, withdraw and transfer, opened as the My tab opens them.
 */
public class WalletTest extends ScreenTest {

    /** MyAccountActivity as MyFragment opens it: 2 余额, 1 财富, 4 糖罐. */
    private static MyAccountActivity account(int id) {
        Intent intent = new Intent(context(), MyAccountActivity.class).putExtra("titleName", "账户").putExtra("id", id);
        return Robolectric.buildActivity(MyAccountActivity.class, intent).setup().get();
    }

    private static StickyListHeadersListView records(android.app.Activity a) {
        return (StickyListHeadersListView) a.findViewById(R.id.slhlv);
    }

    /** Waits for the list's one record and opens its details, as a tap on the row does. */
    private static AccountRecordDetailsActivity openOnlyRecord(android.app.Activity list) {
        waitFor(() -> records(list).getAdapter().getCount() == 1);
        // The sticky-header list wraps a plain ListView; clicking position 0 of the wrapped list,
        // with no view, is enough to start the details screen.
        records(list).getWrappedList().performItemClick(null, 0, 0);
        return next(list);
    }

    @Test
    public void exchangeSugarAndSeeTheRecords() {
        MyAccountActivity sugar = account(4);
        waitFor(() -> "88".equals(text(sugar, R.id.tv_account_balance_vaule)));
        click(sugar, R.id.top_right_imageview);
        ExchangeSugarActivity exchange = next(sugar);
        type(exchange, R.id.input_edittext, "20");
        assertEquals("20元", text(exchange, R.id.money_textview));
        click(exchange, R.id.confirm_btn);
        waitFor(exchange::isFinishing);
        // Typing 20 updates the money text at once, before anything is sent; confirming takes
        // sugar from 88 to 108 and subscription from 500.00 to 480.00, so 20 yuan buys 20 sugar.
        assertEquals("108", balance().get("sugar").getAsString());
        assertEquals("480.00", balance().get("subscription").getAsString());

        click(exchange, R.id.top_right_imageview);
        ExchangeSugarRecordActivity sugarRecords = next(exchange);
        AccountRecordDetailsActivity sugarDetails = openOnlyRecord(sugarRecords);
        waitFor(() -> "余额兑换糖果".equals(text(sugarDetails, R.id.tv_task_money)));

        MyAccountActivity balance = account(2);
        waitFor(() -> "480.00".equals(text(balance, R.id.tv_account_balance_vaule)));
        click(balance, R.id.rl_sign);
        TreasureAccountRecordActivity list = next(balance);
        AccountRecordDetailsActivity details = openOnlyRecord(list);
        // The balance record list holds a single row, the same exchange seen from the balance
        // side, with a change of -20 that the details show as -20.00.
        TreasureEntity.ListEntity row = (TreasureEntity.ListEntity) records(list).getAdapter().getItem(0);
        assertEquals(-20, row.getChange(), 0);
        waitFor(() -> "兑换糖果".equals(text(details, R.id.tv_task_money)));
        assertEquals("-20.00", text(details, R.id.tv_money));
    }

    @Test
    public void rechargeStaysUnpaid() {
        MyAccountActivity balance = account(2);
        click(balance, R.id.tv_recharge);
        RechargeActivity recharge = next(balance);
        waitFor(() -> "500.00元".equals(text(recharge, R.id.tv_money)));
        click(recharge, R.id.money2_layout);
        // money2_layout picks a preset amount before commit; the payment fails, so the toast reads
        // 支付失败 and subscription stays at 500.00.
        click(recharge, R.id.btn_commit);
        waitForToast("支付失败");
        assertEquals("500.00", balance().get("subscription").getAsString());

        click(recharge, R.id.top_right_imageview);
        RechargeWithdrawRecordActivity orders = next(recharge);
        waitFor(() -> records(orders).getAdapter().getCount() == 1);
        records(orders).getWrappedList().performItemClick(null, 0, 0);
        AccountRecordDetailsActivity details = next(orders);
        waitFor(() -> "未支付".equals(text(details, R.id.tvTaskState)));
        // Clearing toasts first means the next wait can only be met by a toast from the retry in
        // the details screen, not by the earlier one.
        ShadowToast.reset();
        click(details, R.id.bt_confirm_quit);
        waitForToast("支付失败");
        JsonArray recharges = StubServer.data().getAsJsonObject("account").getAsJsonArray("recharges");
        // The stored order keeps status "0" after both failed payments, matching the 未支付 state the
        // details screen showed.
        assertEquals("0", recharges.get(0).getAsJsonObject().get("status").getAsString());
        assertEquals("500.00", balance().get("subscription").getAsString());
    }

    @Test
    public void rechargeNeedsAnAmount() {
        // Opened without extras the screen has no amount, so commit is refused before any recharge
        // is stored.
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        click(recharge, R.id.btn_commit);
        waitForToast("请输入充值金额");
        assertEquals(0, StubServer.data().getAsJsonObject("account").getAsJsonArray("recharges").size());
    }

    /** The withdrawal form of 余额, for a user whose Alipay account is bound. */
    private static WithdrawActivity withdrawForm() {
        // These properties are set on the server record before the account screen opens, so the
        // loaded user counts as bound to that Alipay account.
        user().addProperty("pay_bind", true);
        user().addProperty("pay_account", "test@example.com");
        user().addProperty("pay_name", "张测试");
        MyAccountActivity balance = account(2);
        // The withdraw link gets its click listener only once the account data has arrived, so a
        // click before that would do nothing.
        waitFor(() -> balance.findViewById(R.id.tv_withdraw_deposit).hasOnClickListeners());
        click(balance, R.id.tv_withdraw_deposit);
        WithdrawActivity withdraw = next(balance);
        waitFor(() -> text(withdraw, R.id.tv_pay_account).contains("test@example.com"));
        return withdraw;
    }

    @Test
    public void withdrawToTheBoundAccount() {
        WithdrawActivity withdraw = withdrawForm();
        click(withdraw, R.id.tv_acquire_verify);
        waitFor(() -> StubServer.lastSmsCode(PHONE) != null);
        type(withdraw, R.id.et_money, "100");
        type(withdraw, R.id.et_verify, StubServer.lastSmsCode(PHONE));
        // Withdrawing 100 leaves 500.00 − 100 = 400.00 in subscription, and the withdrawal becomes
        // the one order in the record list.
        click(withdraw, R.id.cb_commit);
        waitFor(withdraw::isFinishing);
        assertEquals("400.00", balance().get("subscription").getAsString());

        click(withdraw, R.id.top_right_imageview);
        RechargeWithdrawRecordActivity orders = next(withdraw);
        waitFor(() -> records(orders).getAdapter().getCount() == 1);
    }

    @Test
    public void tooLargeAWithdrawalOrNoCodeIsRefused() {
        WithdrawActivity withdraw = withdrawForm();
        // 600 is more than the 500.00 available, so the amount check refuses it even though no
        // code was ever requested in this test.
        type(withdraw, R.id.et_money, "600");
        type(withdraw, R.id.et_verify, "123456");
        click(withdraw, R.id.cb_commit);
        waitForToast("提现金额大于本次可提现金额！");
        ShadowToast.reset();
        type(withdraw, R.id.et_money, "100");
        type(withdraw, R.id.et_verify, "");
        click(withdraw, R.id.cb_commit);
        waitForToast("请输入验证码");
        // Each reset keeps the following wait from matching the previous refusal; the wrong code
        // 000000 is refused as well, and no attempt touches the balance.
        ShadowToast.reset();
        type(withdraw, R.id.et_verify, "000000");
        click(withdraw, R.id.cb_commit);
        waitForToast("短信验证码错误");
        assertEquals("500.00", balance().get("subscription").getAsString());
    }

    @Test
    public void withdrawNeedsTheBindings() {
        MyAccountActivity balance = account(2);
        waitFor(() -> balance.findViewById(R.id.tv_withdraw_deposit).hasOnClickListeners());
        click(balance, R.id.tv_withdraw_deposit);
        WithdrawActivity withdraw = next(balance);
        // Without the bindings that withdrawForm sets, the form shows the ll_kaitong section, and
        // its button leads to PersonageCentreActivity.
        waitFor(() -> withdraw.findViewById(R.id.ll_kaitong).getVisibility() == View.VISIBLE);
        click(withdraw, R.id.cb_kaitong);
        assertTrue(next(withdraw) instanceof PersonageCentreActivity);
    }

    @Test
    public void transferWealthIntoTheBalance() {
        // The wealth account reuses WithdrawActivity as a transfer form, which names the user by
        // PHONE rather than by a pay account.
        MyAccountActivity wealth = account(1);
        waitFor(() -> wealth.findViewById(R.id.tv_withdraw_deposit).hasOnClickListeners());
        click(wealth, R.id.tv_withdraw_deposit);
        WithdrawActivity transfer = next(wealth);
        waitFor(() -> text(transfer, R.id.tv_user_name).contains(PHONE));
        click(transfer, R.id.tv_acquire_verify);
        waitFor(() -> StubServer.lastSmsCode(PHONE) != null);
        type(transfer, R.id.et_money, "300");
        type(transfer, R.id.et_verify, StubServer.lastSmsCode(PHONE));
        click(transfer, R.id.cb_commit);
        waitFor(transfer::isFinishing);
        // Moving 300 takes subscription from 500.00 to 800.00 and leaves personal at 980.50; the
        // balance record list then holds only this transfer.
        assertEquals("980.50", balance().get("personal").getAsString());
        assertEquals("800.00", balance().get("subscription").getAsString());

        MyAccountActivity balance = account(2);
        waitFor(() -> "800.00".equals(text(balance, R.id.tv_account_balance_vaule)));
        click(balance, R.id.rl_sign);
        TreasureAccountRecordActivity list = next(balance);
        AccountRecordDetailsActivity details = openOnlyRecord(list);
        waitFor(() -> "财富转入".equals(text(details, R.id.tv_task_money)));
    }
}
