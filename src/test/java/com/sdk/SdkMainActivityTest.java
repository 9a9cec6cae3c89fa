/*
 * Plays the other app's side of the account grant. A Messenger stands behind the bind intent, and
 * SdkMainActivity is opened with the caller's name, app id, redirect address and package as
 * extras. After logging in on the page and granting, the test checks that the server recorded
 * exactly one grant and that its open_id is what the Messenger received.
 */
package com.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.zalnolix.AppTest;
import com.zalnolix.R;
import com.zalnolix.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Another app opens SdkMainActivity with its app id; the user logs in there, sees which app asks, and
 * grants it: the other app's service receives the open_id that the server now holds for that app and user.
 */
public class SdkMainActivityTest extends AppTest {

    @Test
    public void anotherAppIsGrantedTheAccount() {
        // the other app's service that receives the token and open_id
        List<Bundle> received = new ArrayList<>();
        // The handler runs on the main looper, so messages are handled whenever the test idles
        // that looper; each message's data bundle is kept in arrival order.
        Messenger otherApp = new Messenger(new Handler(Looper.getMainLooper(), message -> received.add(message.getData())));
        // Any bindService call whose intent has this action and package gets this binder, so the
        // activity's message reaches the handler above.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("cn.zalnolix.sdk.accredit").setPackage("com.example.shop"),
                new ComponentName("com.example.shop", "com.example.shop.AccreditService"), otherApp.getBinder());
        Intent intent = new Intent(context(), SdkMainActivity.class)
                .putExtra("app_name", "有糖商城")
                .putExtra("app_id", "ytshop2016")
                .putExtra("redirect_uri", "http://shop.example/oauth/callback")
                .putExtra("app_package", "com.example.shop");
        SdkMainActivity sdk = Robolectric.buildActivity(SdkMainActivity.class, intent).setup().get();
        idleFor(300);
        ((EditText) sdk.findViewById(R.id.actv_input_account)).setText(PHONE);
        ((EditText) sdk.findViewById(R.id.et_input_password)).setText(PASSWORD);
        sdk.findViewById(R.id.cb_fenrarel_login).performClick();

        // tv_app is absent until login succeeds. The name it shows confirms that the page names
        // the asking app.
        waitFor(() -> sdk.findViewById(R.id.tv_app) != null
                && "有糖商城".equals(((TextView) sdk.findViewById(R.id.tv_app)).getText().toString()));
        assertEquals("测试用户", ((TextView) sdk.findViewById(R.id.tv_user_name)).getText().toString());
        sdk.findViewById(R.id.cb_login).performClick();
        waitFor(sdk::isFinishing);
        // After finishing, the extra idle lets messages still queued on the main looper be handled
        // before received is read.
        idleFor(100);
        JsonArray grants = StubServer.data().getAsJsonObject("open").getAsJsonArray("grants");
        assertEquals(1, grants.size());
        // The open_id is created by the server, so matching it ties the delivered value to the
        // stored grant.
        assertEquals(grants.get(0).getAsJsonObject().get("open_id").getAsString(), received.get(0).getString("open_id"));
    }
}
