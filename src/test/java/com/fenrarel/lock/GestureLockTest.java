/*
 * Covers the gesture lock. A pattern is set through the settings screens and stored under
 * "gesture_key", then the hub's My tab asks for it through CheckoutGestureLockActivity, whose
 * result the test feeds back by hand. The second test clears a stored pattern through the forgot
 * dialog with the login password. draw makes the touch events for both tests from point indexes on
 * a 3x3 grid.
 */
package com.fenrarel.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrarel.ZalnolixMainActivity;
import com.fenrarel.setting.SettingActivity;
import com.fenrarel.setting.SettingGestureLockActivity;
import com.zalnolix.AppTest;
import com.zalnolix.R;
import com.zalnolix.util.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The gesture lock: set a pattern in the settings, the My tab asks for it; 'forgot' checks the login password. */
public class GestureLockTest extends AppTest {

    /** Draws a pattern through the points (0 top left ... 8 bottom right) with one finger. */
    public static void draw(View lock, int... points) {
        // Point p sits in column p%3 and row p/3, at the centre of its cell. For a 720x720 view,
        // cell is 240, so point 5 is at (600, 360). A view of width 0 puts every touch at the
        // origin.
        int cell = Math.min(lock.getWidth(), lock.getHeight()) / 3;
        long t = SystemClock.uptimeMillis();
        // Runs length+1 times: DOWN on the first point, MOVE through the rest, and an UP that
        // repeats the last point through the clamped index. For 0,1,2,5 that gives DOWN@0, MOVE@1,
        // MOVE@2, MOVE@5, UP@5.
        for (int i = 0; i <= points.length; i++) {
            int p = points[Math.min(i, points.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < points.length ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            // Every event shares one downTime and eventTime and has no meta state.
            lock.dispatchTouchEvent(MotionEvent.obtain(t, t, action, cell * (p % 3) + cell / 2f, cell * (p / 3) + cell / 2f, 0));
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void patternSetTwiceThenTheMyTabAsksForIt() {
        login();
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.gesture_lock).performClick();
        Activity lockSettings = next(setting);
        lockSettings.findViewById(R.id.gesture_switch).performClick();
        // The dialog shown on switching is answered with its negative button, which leads to the
        // drawing screen read by next().
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        Activity set = next(lockSettings);
        View pad = set.findViewById(R.id.gestureLockView);
        draw(pad, 0, 1, 2, 5);
        assertEquals("再次绘制解锁图案", text(set, R.id.gv_textview));
        // 0124 differs from 0125 in its last point, so the mismatch message must appear.
        draw(pad, 0, 1, 2, 4);
        assertEquals("与上次绘制不一致，请重新绘制！", text(set, R.id.gv_textview));
        // The third draw matches the first one, which is kept after the mismatch, so the screen
        // finishes and stores "0125", the point digits in order.
        draw(pad, 0, 1, 2, 5);
        assertTrue(set.isFinishing());
        assertEquals("0125", PreferenceUtils.getPrefString(set, "gesture_key", ""));

        ZalnolixMainActivity hub = Robolectric.buildActivity(ZalnolixMainActivity.class).setup().get();
        idleFor(500);
        // Pops every intent the hub started on creation, so the next one read comes from the My
        // tab click.
        while (shadowOf(hub).getNextStartedActivity() != null) {
        }
        hub.findViewById(R.id.rbutton_my).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(hub).getNextStartedActivityForResult();
        Activity check = Robolectric.buildActivity(CheckoutGestureLockActivity.class, asked.intent).setup().get();
        draw(check.findViewById(R.id.gestureLockView), 0, 1, 2);
        // Three points don't match 0125, and the message must give the remaining tries as 4.
        assertEquals("密码错误，还可以输入4次", text(check, R.id.textview));
        draw(check.findViewById(R.id.gestureLockView), 0, 1, 2, 5);
        assertTrue(check.isFinishing());
        // Robolectric doesn't deliver results between activities, so the check screen's code and
        // intent are handed to the hub by hand.
        shadowOf(hub).receiveResult(asked.intent, shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());
        idleFor(200);
        assertTrue(hub.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof com.fenrarel.fragment.MyFragment && f.isVisible()));
    }

    @Test
    public void forgottenPatternIsClearedWithTheLoginPassword() {
        login();
        // The pattern is stored directly, so turning the switch leads to the check screen instead
        // of drawing.
        PreferenceUtils.setPrefString(context(), "gesture_key", "0125");
        Activity lockSettings = Robolectric.buildActivity(SettingGestureLockActivity.class).setup().get();
        lockSettings.findViewById(R.id.gesture_switch).performClick();
        Activity check = next(lockSettings);
        check.findViewById(R.id.tv_supervise).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText password = findEditText(dialog.getWindow().getDecorView());
        password.setText("wrong-pass");
        dialog.findViewById(R.id.positiveButton).performClick();
        // A wrong password must give the toast that counts down the remaining tries, here to 2.
        waitFor(() -> ShadowToast.showedToast("登录密码错误，还可以输入2次"));
        password.setText(PASSWORD);
        dialog.findViewById(R.id.positiveButton).performClick();
        waitFor(() -> ShadowToast.showedToast("验证成功"));
        // The default "" also matches a removed key, so this passes whether the pattern is cleared
        // or deleted.
        assertEquals("", PreferenceUtils.getPrefString(check, "gesture_key", ""));
        assertTrue(check.isFinishing());
    }

    /**
     * Depth-first in child order; returns the first EditText found, or null when the tree has
     * none. The dialog's field is reached this way because no id is used for it.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
