/*
 * Tests daily sign-in on SignActivity against the signin record that StubServer keeps. A GPS fix
 * is set through the shadow LocationManager before the screen opens, and then the sign button is
 * pressed. The result is read from the screen, from toasts, dialogs or the gift popup, and from
 * the stored days and balances. Each test logs in and sets the location before open(), since
 * withoutALocationNothingIsSigned shows that signing depends on it.
 */
package com.fenrarel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalnolix.AppTest;
import com.zalnolix.R;
import com.zalnolix.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Daily sign-in: SignActivity, as the home icon and the My tab open it, signs in through the location
 * stand-ins; the replacement server keeps the days and the gift of the day.
 */
public class SignTest extends AppTest {

    private SignActivity open() {
        SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
        TextView button = sign.findViewById(R.id.tv_sign_text);
        // The sign button's text stays empty until the screen has loaded its sign state, so
        // waiting on it keeps later clicks from racing that load.
        waitFor(() -> button.getText().length() > 0);
        return sign;
    }

    private static void locateAt(double latitude, double longitude) {
        LocationManager manager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // A latitude of 0 stands for no fix: the GPS provider is still enabled but has no last
        // known location.
        if (latitude != 0) {
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        }
    }

    private static JsonObject signIn() {
        return StubServer.data().getAsJsonObject("signin").getAsJsonObject("users").getAsJsonObject("10001");
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void signsInOnceADay() {
        login();
        locateAt(39.9, 116.4);
        SignActivity sign = open();
        // The second screen loads its state before the first one signs, so it still offers signing
        // and the refusal appears only after its own click.
        SignActivity again = open();
        sign.findViewById(R.id.ll_sign).performClick();
        TextView monthDays = sign.findViewById(R.id.tv_current_month_sign_days);
        waitFor(() -> "本月已签到1天".contentEquals(monthDays.getText()));
        assertEquals("已签到", ((TextView) sign.findViewById(R.id.tv_sign_text)).getText().toString());
        assertEquals(1, signIn().getAsJsonArray("days").size());

        again.findViewById(R.id.ll_sign).performClick();
        // Waiting for a dialog that has a message view, and not just any latest dialog, makes sure
        // it is the refusal dialog that is read.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message) != null);
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals("今天已经签到过了, 明天再来吧",
                ((TextView) refused.findViewById(R.id.dialog_message)).getText().toString());
        assertEquals(1, signIn().getAsJsonArray("days").size());
    }

    @Test
    public void takesTheGiftOfTheDay() {
        login();
        locateAt(39.9, 116.4);
        SignActivity sign = open();
        sign.findViewById(R.id.ll_sign).performClick();
        // The gift popup is the application's latest popup window; its open icon is tapped, and
        // the gift detail then appears in the same content view.
        waitFor(() -> popup() != null && popup().getContentView().findViewById(R.id.iv_click_open) != null);
        tap(popup().getContentView().findViewById(R.id.iv_click_open));
        waitFor(() -> popup().getContentView().findViewById(R.id.tv_gift_detail) != null);
        TextView gift = popup().getContentView().findViewById(R.id.tv_gift_detail);
        assertEquals("绿色礼盒: 糖果 x1", gift.getText().toString());
        popup().getContentView().findViewById(R.id.tv_right).performClick();
        waitFor(() -> ShadowToast.showedToast("领取成功: 绿色礼盒: 糖果 x1"));
        // One candy raises the stored sugar from 88, the value WalletTest's sugar account shows,
        // to 89.
        assertEquals("89", StubServer.data().getAsJsonObject("account").getAsJsonObject("balances")
                .getAsJsonObject("10001").get("sugar").getAsString());
    }

    @Test
    public void withoutALocationNothingIsSigned() {
        login();
        locateAt(0, 0);
        SignActivity sign = open();
        sign.findViewById(R.id.ll_sign).performClick();
        waitFor(() -> ShadowToast.showedToast("定位失败, 请稍候重试..."));
        assertEquals("签到", ((TextView) sign.findViewById(R.id.tv_sign_text)).getText().toString());
        assertEquals(0, signIn().getAsJsonArray("days").size());
    }
}
