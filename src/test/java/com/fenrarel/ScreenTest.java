package com.fenrarel;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalnolix.AppTest;
import com.zalnolix.stubserver.StubServer;

import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the account and personal-centre tests: the test user is logged in, and a screen is followed to the
 * next one it starts, as the user's click does.
 */
public abstract class ScreenTest extends AppTest {

    @Before
    public void logIn() {
        login();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits until the latest toast says this. */
    static void waitForToast(String text) {
        waitFor(() -> ShadowToast.showedToast(text));
    }

    /** The test user's record on the server. */
    static JsonObject user() {
        return StubServer.data().getAsJsonObject("users").getAsJsonArray("list").get(0).getAsJsonObject();
    }

    /** The test user's balances on the server. */
    static JsonObject balance() {
        return StubServer.data().getAsJsonObject("account").getAsJsonObject("balances").getAsJsonObject("10001");
    }
}
