package com.zalnolix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalnolix.protocol.UserInfoResultProtocol;
import com.zalnolix.stubserver.StubServer;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ZalnolixDataUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.simple.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Base of the app's tests: the replacement server (stubs/server) runs and is reseeded before each test, the
 * phone has a device id, and the app's network answers are awaited on the main looper, where loopj delivers
 * them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {
    public static final String PHONE = "13800000000";
    public static final String PASSWORD = "test1234";

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Before
    public void resetServer() {
        StubServer.reset();
        TelephonyManager telephony = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setDeviceId("865123045678901");
    }

    /**
     * Answers still on their way are taken by this test, not by the next one's screens; the event bus keeps the
     * screens of earlier tests registered: they must not answer the next test's events.
     */
    @After
    public void forgetScreens() throws Exception {
        waitFor(() -> StubServer.quietFor(150));
        shadowOf(Looper.getMainLooper()).idle();
        Field subscriptions = EventBus.class.getDeclaredField("mSubscriptions");
        subscriptions.setAccessible(true);
        ((List<?>) subscriptions.get(EventBus.getDefault())).clear();
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds; fails after 20 seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for the given time, for answers that change nothing a test can wait on. */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the activity that this one started next, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the activity to start one of the given type, passing over others it started; returns its intent. */
    public static Intent started(Activity from, Class<? extends Activity> type) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null
                && type.getName().equals(next[0].getComponent().getClassName()));
        return next[0];
    }

    /** Taps a view, which the user sees and can tap only when it has a size on screen. */
    public static void tap(View view) {
        assertTrue(view.getWidth() > 0 && view.getHeight() > 0);
        view.performClick();
    }

    /** True when the dialog shown last is showing with this message in its content text. */
    public static boolean dialogSays(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog == null ? null : (TextView) dialog.findViewById(R.id.contentTextView);
        return content != null && dialog.isShowing() && message.equals(content.getText().toString());
    }

    /** Logs the test user in as Login does: TGT, ST and the user info in the preferences. */
    public static void login() {
        login(PHONE, PASSWORD);
    }

    public static void login(String phone, String password) {
        JsonObject answer = JsonParser.parseString(post("http://passport.service.example/m1/tickets",
                "username=" + encode(phone) + "&password=" + encode(password) + "&accept_agreemt=true")).getAsJsonObject();
        JsonObject data = answer.getAsJsonObject("data");
        String tgt = data.get("tgt").getAsString();
        String st = post("http://passport.service.example/m1/tickets/" + tgt, "service=app");
        Context context = context();
        UserInfoResultProtocol user = TempData.getGson().fromJson(data.get("user"), UserInfoResultProtocol.class);
        PreferenceUtils.setPrefString(context, "basic_tgt", tgt);
        PreferenceUtils.setPrefString(context, "basic_st", st);
        PreferenceUtils.setPrefString(context, "basic_account_name", phone);
        PreferenceUtils.setPrefString(context, "basic_account_password", password);
        ZalnolixDataUtils.saveUserInfo(context, user);
        PreferenceUtils.setPrefBoolean(context, "loginmain_flag", true);
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A form POST to the replacement server from the test itself. */
    public static String post(String url, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                in.transferTo(body);
            }
            return body.toString(StandardCharsets.UTF_8.name());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
