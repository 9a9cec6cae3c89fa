/*
 * Walks registration from the Login screen against the stub server. The first SMS request brings
 * up an image captcha; the test reads its answer from StubServer, confirms the dialog, types the
 * SMS code the server recorded for the number and registers. The register screen's result Intent
 * is handed back to Login, which must fill in the number and log the new user in to the main
 * activity. A second test checks that a made-up SMS code is refused.
 */
package com.zalnolix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.fenrarel.ZalnolixMainActivity;
import com.fenrarel.view.ZalnolixDialog;
import com.google.gson.JsonObject;
import com.zalnolix.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * From Login a new user registers (the image code asked for by the SMS request, then the SMS code) and
 * then logs in with the new account.
 */
public class RegisterAccountTest extends AppTest {
    /**
     * The number both tests register; lastSmsCode is looked up under it.
     */
    private static final String NEW_PHONE = "13912345678";

    @Test
    public void registersAndTheNewUserLogsIn() {
        Login login = LoginTest.openLogin();
        login.findViewById(R.id.tv_register).performClick();
        // Robolectric only records the start, so the register screen is built from the recorded
        // intent, and the same intent is later used as the request when the result is delivered.
        Intent intent = shadowOf(login).getNextStartedActivity();
        RegisterAccountActivity register = Robolectric.buildActivity(RegisterAccountActivity.class, intent).setup().get();
        ((EditText) register.findViewById(R.id.num_reg_edit)).setText(NEW_PHONE);
        ((EditText) register.findViewById(R.id.pass_reg_edit)).setText("newpass88");

        // the first SMS request has no image code: the server asks for one and the app shows it in a dialog
        register.findViewById(R.id.countdown_textView).performClick();
        // A single captcha entry means the server issued exactly one image code, so its key is the
        // only key in the store.
        waitFor(() -> codes().size() == 1);
        Dialog imageCode = ShadowDialog.getLatestDialog();
        String key = codes().keySet().iterator().next();
        ((EditText) imageCode.findViewById(R.id.verification_code_reg_edit)).setText(StubServer.captchaCode(key));
        imageCode.findViewById(R.id.positiveButton).performClick();
        // Confirming the right image code leads the server to record an SMS code for the number.
        waitFor(() -> StubServer.lastSmsCode(NEW_PHONE) != null);

        ((EditText) register.findViewById(R.id.mobile_verify_editText)).setText(StubServer.lastSmsCode(NEW_PHONE));
        register.findViewById(R.id.register_btn).performClick();
        // The result code is checked only after this dialog's positive button is clicked.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ZalnolixDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());

        // back on Login the new number is filled in; the new user logs in with the new password
        shadowOf(login).receiveResult(intent, Activity.RESULT_OK, shadowOf(register).getResultIntent());
        assertEquals(NEW_PHONE, ((EditText) login.findViewById(R.id.actv_input_account)).getText().toString());
        ((EditText) login.findViewById(R.id.et_input_password)).setText("newpass88");
        // On success Login starts the main activity, which the next lines wait for and check.
        login.findViewById(R.id.cb_fenrarel_login).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(ZalnolixMainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        Login login = LoginTest.openLogin();
        login.findViewById(R.id.tv_register).performClick();
        RegisterAccountActivity register = Robolectric.buildActivity(RegisterAccountActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) register.findViewById(R.id.num_reg_edit)).setText(NEW_PHONE);
        ((EditText) register.findViewById(R.id.pass_reg_edit)).setText("newpass88");
        ((EditText) register.findViewById(R.id.mobile_verify_editText)).setText("000000");
        // No SMS code was requested in this test, so 000000 matches nothing and the refusal shows
        // as a toast.
        register.findViewById(R.id.register_btn).performClick();
        waitFor(() -> ShadowToast.showedToast("短信验证码错误"));
    }

    /**
     * Captcha entries the stub server holds, keyed as captchaCode expects.
     */
    private static JsonObject codes() {
        return StubServer.data().getAsJsonObject("captcha").getAsJsonObject("codes");
    }
}
