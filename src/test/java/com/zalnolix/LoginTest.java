/*
 * Covers logging in through the Login screen from a logged-out start. openLogin builds the hub and
 * follows the intent it starts, and typeAndLogin fills both fields and taps login; other tests
 * reuse both. Success is judged by the next started activity and by the preferences. The
 * new-device path passes the device page's result back to Login by hand.
 */
package com.zalnolix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.fenrarel.ChangeDeviceActivity;
import com.fenrarel.ZalnolixMainActivity;
import com.fenrarel.view.ZalnolixDialog;
import com.zalnolix.stubserver.StubServer;
import com.zalnolix.stubserver.Users;
import com.zalnolix.util.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A user who is not logged in opens the app, lands on Login and logs in with the test user; on a new
 * device the SMS code sent to the user confirms it; a wrong password shows the server's message, an empty field
 * the app's own.
 */
public class LoginTest extends AppTest {

    /** Opens the hub logged out and follows it to Login, as the first tab does. */
    public static Login openLogin() {
        // Logged out, the hub starts Login at once; the assertion fails if it started anything
        // else.
        ZalnolixMainActivity hub = Robolectric.buildActivity(ZalnolixMainActivity.class).setup().get();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        Login login = Robolectric.buildActivity(Login.class, next).setup().get();
        // Lets the login page finish the work it posts during startup before fields are filled.
        idleFor(300);
        return login;
    }

    public static void typeAndLogin(Login login, String phone, String password) {
        ((EditText) login.findViewById(R.id.actv_input_account)).setText(phone);
        ((EditText) login.findViewById(R.id.et_input_password)).setText(password);
        login.findViewById(R.id.cb_fenrarel_login).performClick();
    }

    @Test
    public void logsInAndOpensTheHub() {
        Login login = openLogin();
        typeAndLogin(login, PHONE, PASSWORD);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(ZalnolixMainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // 10001 is the test user's id in the server's data.
        assertEquals(10001L, PreferenceUtils.getPrefLong(RuntimeEnvironment.getApplication(), "basic_user_id_new", -1));
        // The password is not kept in the preferences after this login, unlike AppTest.login,
        // which stores it.
        assertEquals("", PreferenceUtils.getPrefString(RuntimeEnvironment.getApplication(), "basic_account_password", ""));
    }

    @Test
    public void newDeviceIsConfirmedWithAnSmsCode() {
        // Adding a second device to the test user's server record makes this phone count as new,
        // so login asks for SMS confirmation.
        Users.byName(PHONE).getAsJsonArray("devices").add("another-phone");
        Login login = openLogin();
        typeAndLogin(login, PHONE, PASSWORD);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ZalnolixDialog);
        // Accepting the dialog makes Login start ChangeDeviceActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent change = shadowOf(login).getNextStartedActivity();
        ChangeDeviceActivity device = Robolectric.buildActivity(ChangeDeviceActivity.class, change).setup().get();
        ((EditText) device.findViewById(R.id.et_code)).setText(StubServer.lastSmsCode(PHONE));
        device.findViewById(R.id.btn_confirm).performClick();
        // The result is not returned automatically here. Passing the device page's result code and
        // intent to Login lets it continue the login.
        shadowOf(login).receiveResult(change, shadowOf(device).getResultCode(), shadowOf(device).getResultIntent());
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(ZalnolixMainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        Login login = openLogin();
        typeAndLogin(login, PHONE, "wrong-password");
        waitFor(() -> ShadowToast.showedToast("账号或密码错误"));
    }

    @Test
    public void emptyPasswordIsRefusedByTheApp() {
        Login login = openLogin();
        typeAndLogin(login, PHONE, "");
        // The empty field is refused before any request, so the toast is there right after the
        // click without waiting.
        assertEquals("请填写密码！", ShadowToast.getTextOfLatestToast());
    }
}
