/*
 * Drives the settings screen with the test user logged in. Each test opens the screen, taps one
 * row to reach a sub-page, then checks the outcome on disk, in a toast or dialog, or in the
 * replacement server's data. The privacy test also uses the app's stockpile preference, which
 * flips once the server's answer has been applied, as a signal of when the page is ready.
 */
package com.fenrarel.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.fenrarel.setting.contants.ZalnolixSettingPreferences;
import com.google.gson.JsonObject;
import com.zalnolix.AppTest;
import com.zalnolix.R;
import com.zalnolix.stubserver.StubServer;
import com.zalnolix.util.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The settings screen (opened from the My tab's settings icon): clear cache, version check, feed privacy. */
public class SettingTest extends AppTest {

    /**
     * setup() runs the activity through create, start and resume, so the row exists before it is
     * clicked. The 200 ms idle lets the click and anything it posts run on the main looper. The
     * same activity is returned, since the sub-page is checked through its views.
     */
    private Activity open(int row) {
        login();
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(row).performClick();
        idleFor(200);
        return setting;
    }

    @Test
    public void clearsTheCache() throws Exception {
        Activity setting = open(R.id.uiv_common);
        // The file is written after the screen opens, so it is in the cache directory when
        // cleaning runs; the 2048 bytes give it a nonzero size.
        File cached = new File(setting.getCacheDir(), "picture.jpg");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        setting.findViewById(R.id.uiv_clean).performClick();
        // Cleaning asks for confirmation first, so the file still exists until the positive button
        // of the latest dialog is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertFalse(cached.exists());
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void versionCheckShowsTheServersNewVersion() {
        // Edits the first app in the server's app-store list in place before the screen asks, so
        // the check gets version_code 4030 and this description back.
        JsonObject app = StubServer.data().getAsJsonObject("appstore").getAsJsonArray("apps").get(0).getAsJsonObject();
        app.addProperty("version_code", 4030);
        app.addProperty("version_desc", "4.3.0：修复了若干问题");
        Activity setting = open(R.id.uiv_about);
        idleFor(1700); // the app takes no second tap within 1.6 s of the last one (CheckDoubleUtils)
        setting.findViewById(R.id.uiv_check_version).performClick();
        // The version answer arrives asynchronously, so the test waits for a showing dialog rather
        // than idling for a fixed time.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("4.3.0：修复了若干问题", ((TextView) dialog.findViewById(R.id.tv_update_content)).getText().toString());
    }

    @Test
    public void versionCheckSaysWhenTheVersionIsTheLatest() {
        // With the seeded app entry left as it is, the check ends in this toast instead of an
        // update dialog.
        Activity setting = open(R.id.uiv_about);
        idleFor(1700); // the app takes no second tap within 1.6 s of the last one (CheckDoubleUtils)
        setting.findViewById(R.id.uiv_check_version).performClick();
        waitFor(() -> ShadowToast.showedToast("当前已是最新版本"));
    }

    @Test
    public void hidingAFeedCategoryIsKeptOnTheServer() {
        Activity setting = open(R.id.uiv_dynamic_state);
        waitFor(() -> PreferenceUtils.getPrefBoolean(setting, ZalnolixSettingPreferences.SETTING_COMMON_STOCKPILE, false));
        setting.findViewById(R.id.tb_stockpile).performClick();
        waitFor(() -> ShadowToast.showedToast("操作成功!"));
        // The list is stored under the test user's id, 10001. toString compares the whole JSON
        // array, so any other tag in it fails the test.
        assertEquals("[\"610100\"]", StubServer.data().getAsJsonObject("users")
                .getAsJsonObject("disable_tags").get("10001").toString());

        // Resets the local flag to true so the second opening must overwrite it. The wait below
        // then shows that the hidden state came back from the server.
        PreferenceUtils.setPrefBoolean(setting, ZalnolixSettingPreferences.SETTING_COMMON_STOCKPILE, true);
        Activity again = open(R.id.uiv_dynamic_state);
        waitFor(() -> !PreferenceUtils.getPrefBoolean(again, ZalnolixSettingPreferences.SETTING_COMMON_STOCKPILE, true));
        assertFalse(((android.widget.ToggleButton) again.findViewById(R.id.tb_stockpile)).isChecked());
        assertTrue(((android.widget.ToggleButton) again.findViewById(R.id.tb_withdraw)).isChecked());
    }
}
