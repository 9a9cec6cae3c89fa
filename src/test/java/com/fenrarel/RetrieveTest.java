/*
 * Drives the password-reset flow end to end against StubServer. The Login screen's forgot-password
 * link starts RetrieveActivity. The SMS code the server recorded for PHONE is typed in and a new
 * password is set. The same Login screen then logs in with that password and must start
 * ZalnolixMainActivity.
 */
package com.fenrarel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.zalnolix.AppTest;
import com.zalnolix.Login;
import com.zalnolix.LoginTest;
import com.zalnolix.R;
import com.zalnolix.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * From Login the user retrieves the password with an SMS code, sets a new one, and logs in with it.
 */
public class RetrieveTest extends AppTest {

    @Test
    public void newPasswordLogsIn() {
        Login login = LoginTest.openLogin();
        login.findViewById(R.id.tv_forget_password).performClick();
        // getNextStartedActivity consumes the intent Login started, so the later peek at Login
        // sees only an activity started by the new login.
        RetrieveActivity retrieve = Robolectric.buildActivity(RetrieveActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) retrieve.findViewById(R.id.et_mobile)).setText(PHONE);
        retrieve.findViewById(R.id.tv_get_code).performClick();
        waitFor(() -> StubServer.lastSmsCode(PHONE) != null);

        ((EditText) retrieve.findViewById(R.id.et_sms_code)).setText(StubServer.lastSmsCode(PHONE));
        retrieve.findViewById(R.id.btn_next).performClick();
        // The new-password fields are filled only once the code step has moved the screen on to
        // its reset section.
        waitFor(() -> retrieve.findViewById(R.id.ll_reset_password).getVisibility() == View.VISIBLE);
        ((EditText) retrieve.findViewById(R.id.et_new_password)).setText("fresh5678");
        ((EditText) retrieve.findViewById(R.id.et_affirm_password)).setText("fresh5678");
        retrieve.findViewById(R.id.btn_submit).performClick();
        waitFor(retrieve::isFinishing);

        LoginTest.typeAndLogin(login, PHONE, "fresh5678");
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(ZalnolixMainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
