/*
 * Robolectric test that reaches the invite screen through the discover tab's top-right menu,
 * checks its gift and remaining-chance labels once loaded, and presses the face-to-face invite
 * button. The QR bitmap in the popup that follows is decoded with ZXing and compared with the
 * expected invite address. button finds a button in the view tree by its label, and decode turns
 * the bitmap's pixels into text.
 */
package com.fenrarel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenrarel.fragment.DiscoverTest;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zalnolix.AppTest;
import com.zalnolix.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Invite friends, opened from the discover tab's menu; the face-to-face invite shows the user's code. */
public class InviteFriendsTest extends AppTest {

    @Test
    public void faceToFaceShowsTheInviteCode() throws Exception {
        login();
        FragmentActivity main = Robolectric.buildActivity(ZalnolixMainActivity.class).setup().get();
        // The top-right image opens a popup menu whose first list entry opens the invite screen.
        DiscoverTest.openDiscover(main).findViewById(R.id.top_right_imageview).performClick();
        ListView menu = latestPopup().getContentView().findViewById(R.id.list_view);
        menu.performItemClick(null, 0, 0); // 邀请好友
        // The invite activity is built from the next started intent, so it runs with the extras
        // the menu gave it.
        Intent open = shadowOf(main).getNextStartedActivity();

        InviteFriendsActivity invite = Robolectric.buildActivity(InviteFriendsActivity.class, open).setup().get();
        TextView selected = invite.findViewById(R.id.selected);
        // The label is filled in after loading, so the test waits for it before reading the chance
        // count.
        waitFor(() -> "已选：有糖糖果礼包".equals(selected.getText().toString()));
        assertEquals("剩余3次机会", ((TextView) invite.findViewById(R.id.chance)).getText().toString());

        button(invite.getWindow().getDecorView(), "面对面邀请").performClick();
        // Waits until the latest popup is the one holding iv_code, because the menu popup was
        // shown before it.
        waitFor(() -> latestPopup() != null && latestPopup().getContentView().findViewById(R.id.iv_code) != null);
        ImageView code = latestPopup().getContentView().findViewById(R.id.iv_code);
        assertEquals("https://passport.vendor.example/register/invite/V10001", decode(((BitmapDrawable) code.getDrawable()).getBitmap()));
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static Button button(View view, String text) {
        // Depth-first search in child order; the first Button whose text equals the label is
        // returned, and null means there is none.
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the QR code drawn in the bitmap. */
    private static String decode(Bitmap bitmap) throws Exception {
        // Pixels are copied row by row into one ARGB int array, with the bitmap width as the
        // stride, which is the layout RGBLuminanceSource reads.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // HybridBinarizer turns luminance into black and white; QRCodeReader throws when it finds
        // no code, which fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}
