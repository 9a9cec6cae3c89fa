/*
 * Robolectric tests of the personal centre and the screens its rows open; each change is checked
 * both on screen and in the stub server's user record read through user(). centre builds the
 * centre and waits for its loaded data, open clicks a row and returns the activity that started,
 * and popup finds a view in the latest popup window. Several tests edit the user record first, so
 * the centre shows an unbound or uncertified state.
 */
package com.fenrarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;

import com.fenrarel.binding.PayBindingActivity;
import com.fenrarel.binding.PhoneNumberBindingActivity;
import com.fenrarel.personage_contants.MyEquipListActivity;
import com.fenrarel.personage_contants.MyMedalActivity;
import com.fenrarel.personage_contants.NameAuthenticationActivity;
import com.fenrarel.personage_contants.ThirdPartyBindingActivity;
import com.fenrarel.personage_data.NameAndMailboxActivity;
import com.google.gson.JsonObject;
import com.zalnolix.Login;
import com.zalnolix.R;
import com.zalnolix.stubserver.StubServer;
import com.zalnolix.util.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The personal centre, change password, phone binding, pay account and QQ/WeChat
 * binding, each reached from the personal centre as the My tab opens it.
 */
public class PersonageTest extends ScreenTest {

    /** PersonageCentreActivity as MyFragment opens it, once the server's answer shows. */
    private static PersonageCentreActivity centre() {
        // The phone binding label gaining text is the sign that the server's answer has been
        // shown.
        PersonageCentreActivity centre = Robolectric.buildActivity(PersonageCentreActivity.class).setup().get();
        waitFor(() -> text(centre, R.id.tv_phone_binding_state).length() > 0);
        return centre;
    }

    private static <T extends Activity> T open(Activity from, int row) {
        // T is inferred from the assignment at the call site, so a row that starts a different
        // screen fails there with a ClassCastException.
        click(from, row);
        return next(from);
    }

    private static View popup(int id) {
        // Throws a NullPointerException if no popup has been shown yet.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    @Test
    public void editTheProfile() {
        PersonageDataActivity data = open(centre(), R.id.rl_portrait);
        NameAndMailboxActivity nick = open(data, R.id.RL_nickname);
        // The second nickname is typed after save is pressed, and the assertions expect only the
        // first to be stored.
        type(nick, R.id.tv_mailbox_name, "新昵称");
        click(nick, R.id.top_right_textview);
        type(nick, R.id.tv_mailbox_name, "又改的昵称");
        waitFor(nick::isFinishing);
        assertEquals("新昵称", user().get("name").getAsString());
        assertEquals("新昵称", PreferenceUtils.getPrefString(nick, "basic_user_name", ""));

        // The industry picker popup is confirmed without changing its selection, and the expected
        // label is the one it shows first.
        click(data, R.id.RL_settings_industry);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        popup(R.id.tv_confirm).performClick();
        waitFor(() -> "互联网".equals(text(data, R.id.tv_industry)));
        assertEquals("互联网", user().get("trade").getAsString());

        click(data, R.id.RL_portrait);
        // Each receiveResult answers the next started activity in turn: first with an image
        // content URI, then with a 20x20 bitmap in the data extra.
        popup(R.id.btn_pick_delete).performClick();
        shadowOf(data).receiveResult(shadowOf(data).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        shadowOf(data).receiveResult(shadowOf(data).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
        waitForToast("修改头像成功...");
        assertTrue(user().get("photo").getAsString().startsWith("http://cdn.app.example/picture/userphoto/10001-"));
    }

    @Test
    public void medalsAndEquipment() {
        PersonageCentreActivity centre = centre();
        MyMedalActivity medals = open(centre, R.id.rl_my_medal);
        // The grids fill after a request, so the other grid is read only once the owned-medal grid
        // has its one item.
        waitFor(() -> ((GridView) medals.findViewById(R.id.gv_exists_roles)).getAdapter().getCount() == 1);
        assertEquals(3, ((GridView) medals.findViewById(R.id.gv_other_roles)).getAdapter().getCount());
        MyEquipListActivity equipment = open(centre, R.id.rl_my_equip);
        // The equipment list may not exist right away, hence the null check inside the wait.
        waitFor(() -> equipment.findViewById(R.id.xlistview_equip) != null
                && ((android.widget.ListView) equipment.findViewById(R.id.xlistview_equip)).getAdapter().getCount() >= 2);
    }

    @Test
    public void certifyTheRealName() {
        // The record is made uncertified before the centre is built, so both the centre and the
        // certify screen show the uncertified label.
        user().addProperty("real_auth", false);
        user().remove("certify");
        PersonageCentreActivity centre = centre();
        assertEquals("未认证", text(centre, R.id.tv_authentication_state));
        NameAuthenticationActivity certify = open(centre, R.id.rl_autonym_attestation);
        waitFor(() -> "未认证".equals(text(certify, R.id.tv_authentication_state)));
        type(certify, R.id.et_real_name, "李四");
        // A 17-character number is refused with a toast; the 18-character number ending in a
        // lowercase x is then accepted and stored with an upper-case X.
        type(certify, R.id.et_id_number, "11010119900101123");
        click(certify, R.id.bt_commit);
        waitForToast("请输入正确的身份证号码");
        type(certify, R.id.et_id_number, "11010119900101123x");
        click(certify, R.id.bt_commit);
        waitFor(certify::isFinishing);
        JsonObject record = user().getAsJsonObject("certify");
        assertEquals("李四", record.get("real_name").getAsString());
        assertEquals("11010119900101123X", record.get("certype_number").getAsString());
        assertTrue(user().get("real_auth").getAsBoolean());
    }

    @Test
    public void changePassword() {
        ChangePasswordActivity change = open(centre(), R.id.rl_settings_password);
        type(change, R.id.et_input_old_password, PASSWORD);
        type(change, R.id.et_input_new_password, "newpass99");
        type(change, R.id.et_input_affirm_new_password, "newpass99");
        click(change, R.id.cb_fenrarel_confirm_password);
        waitFor(change::isFinishing);
        // After the change the old password must no longer get a ticket from the passport
        // endpoint, and logging in with the new one has to work.
        assertTrue(post("http://passport.service.example/m1/tickets",
                "username=" + PHONE + "&password=" + PASSWORD).contains("\"success\":false"));
        login(PHONE, "newpass99");
    }

    @Test
    public void aWrongOldPasswordIsRefused() {
        ChangePasswordActivity change = open(centre(), R.id.rl_settings_password);
        type(change, R.id.et_input_old_password, "wrong123");
        type(change, R.id.et_input_new_password, "newpass99");
        type(change, R.id.et_input_affirm_new_password, "newpass99");
        click(change, R.id.cb_fenrarel_confirm_password);
        waitForToast("原密码错误");
        assertFalse(change.isFinishing());
        // A refused change leaves the screen open and the stored password unchanged.
        assertEquals(PASSWORD, user().get("password").getAsString());
    }

    @Test
    public void rebindThePhone() {
        PhoneNumberBindingActivity binding = open(centre(), R.id.rl_phone_binding);
        waitFor(() -> PHONE.equals(text(binding, R.id.tv_number)));
        // The first press of cb_binding moves from showing the current number to the verification
        // step for it.
        click(binding, R.id.cb_binding);
        waitFor(() -> binding.findViewById(R.id.tv_phone_number) != null && PHONE.equals(text(binding, R.id.tv_phone_number)));
        click(binding, R.id.tv_acquire_verify);
        waitFor(() -> StubServer.lastSmsCode(PHONE) != null);
        // A wrong code is refused first; the right code is then read from the server's record of
        // sent SMS codes.
        type(binding, R.id.et_verify, "000000");
        click(binding, R.id.cb_binding);
        waitForToast("短信验证码错误");
        type(binding, R.id.et_verify, StubServer.lastSmsCode(PHONE));
        click(binding, R.id.cb_binding);
        // Verifying the old number reveals the new-number field, and the new number then gets its
        // own code.
        waitFor(() -> binding.findViewById(R.id.et_phone_number).getVisibility() == View.VISIBLE);
        type(binding, R.id.et_phone_number, "13900000001");
        click(binding, R.id.tv_acquire_verify);
        waitFor(() -> StubServer.lastSmsCode("13900000001") != null);
        type(binding, R.id.et_verify, StubServer.lastSmsCode("13900000001"));
        click(binding, R.id.cb_binding);
        waitFor(binding::isFinishing);
        assertEquals("13900000001", user().get("mobile").getAsString());
        // Rebinding sends the user back to Login, and the test logs in again with the new number.
        assertEquals(Login.class.getName(), shadowOf(binding).getNextStartedActivity().getComponent().getClassName());
        login("13900000001", PASSWORD);
    }

    @Test
    public void bindThePhoneTheFirstTime() {
        user().addProperty("mob_bind", false);
        PersonageCentreActivity centre = centre();
        // With mob_bind set to false the centre shows the phone as uncertified.
        assertEquals("未认证", text(centre, R.id.tv_phone_binding_state));
        PhoneNumberBindingActivity binding = open(centre, R.id.rl_phone_binding);
        click(binding, R.id.tv_acquire_verify);
        waitFor(() -> StubServer.lastSmsCode(PHONE) != null);
        type(binding, R.id.et_verify, "000000");
        click(binding, R.id.cb_binding);
        waitForToast("短信验证码错误");
        assertFalse(binding.isFinishing());
        type(binding, R.id.et_verify, StubServer.lastSmsCode(PHONE));
        click(binding, R.id.cb_binding);
        waitFor(binding::isFinishing);
        assertTrue(user().get("mob_bind").getAsBoolean());
    }

    @Test
    public void aShortAccountNameOpensTheCentreAndTheProfile() {
        // A five-letter account name in preferences must not make the profile screen close itself.
        PreferenceUtils.setPrefString(context(), "basic_account_name", "zhang");
        PersonageCentreActivity centre = centre();
        PersonageDataActivity data = open(centre, R.id.rl_portrait);
        assertFalse(data.isFinishing());
    }

    @Test
    public void bindThePayAccount() {
        PersonageCentreActivity centre = centre();
        assertEquals("未认证", text(centre, R.id.tv_pay_binding_state));
        PayBindingActivity pay = open(centre, R.id.rl_pay_binding);
        click(pay, R.id.bt_binding);
        waitForToast("请输入支付宝帐号！");
        type(pay, R.id.et_mailbox_name, "pay@example.com");
        click(pay, R.id.bt_binding);
        waitFor(pay::isFinishing);
        assertEquals("pay@example.com", user().get("pay_account").getAsString());
        // The pay name is stored even though the test never typed it.
        assertEquals("张测试", user().get("pay_name").getAsString());
        PersonageCentreActivity again = centre();
        // Reopening the centre shows the account masked, with the first three and last four
        // characters kept and four stars between, as in "pay****.com".
        assertEquals("pay****.com", text(again, R.id.tv_pay_binding_state));
    }

    @Test
    public void unbindQqAndWechatStaysUnbound() {
        JsonObject qq = new JsonObject();
        qq.addProperty("open_type", "1");
        qq.addProperty("open_id", "QQ-OPENID-1");
        // An entry with open_type 1 is added to the record, so the screen starts with
        // tv_qq_binding showing bound.
        user().getAsJsonArray("open_accounts").add(qq);
        ThirdPartyBindingActivity third = open(centre(), R.id.rl_third_party_binding);
        waitFor(() -> "已绑定".equals(text(third, R.id.tv_qq_binding)));
        click(third, R.id.ll_qq_binding);
        waitFor(() -> "未绑定".equals(text(third, R.id.tv_qq_binding)));
        // Unbinding removes that entry from the server record.
        assertEquals(0, user().getAsJsonArray("open_accounts").size());
        click(third, R.id.ll_weixin_binding);
        // Binding through the ll_weixin_binding row fails with this toast here, so no account is
        // added and the label stays unbound.
        waitForToast("授权失败...");
        assertEquals(0, user().getAsJsonArray("open_accounts").size());
        assertEquals("未绑定", text(third, R.id.tv_weixing));
    }
}
