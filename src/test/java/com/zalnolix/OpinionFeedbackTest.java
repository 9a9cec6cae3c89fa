/*
 * Drives the feedback screen end to end under Robolectric against the stub server. Each test logs
 * in, reaches the screen through open() from the discover tab's menu, optionally sets text and
 * pictures, clicks submit, and then checks either a toast or what StubServer.data() recorded.
 * picture() writes a real JPEG into the cache directory, which serves both as a gallery result and
 * as a draft path kept in preferences.
 */
package com.zalnolix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;

import com.fenrarel.ZalnolixMainActivity;
import com.fenrarel.fragment.DiscoverTest;
import com.google.gson.JsonObject;
import com.zalnolix.stubserver.StubServer;
import com.zalnolix.util.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Feedback (the discover tab's menu, login required): text and a picture are stored by the server. */
public class OpinionFeedbackTest extends AppTest {

    @Test
    public void textAndPictureAreStored() throws Exception {
        login();
        OpinionFeedbackActivity feedback = open();
        ((EditText) feedback.findViewById(R.id.address_edittext)).setText("签到页面打不开");

        // Adding the first picture opens a popup; the click inside it is what starts the gallery
        // pick, so it must come before the started-activity lookup below.
        feedback.findViewById(R.id.iv_add_image_one).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_pick_delete).performClick(); // 相册
        Intent pick = shadowOf(feedback).getNextStartedActivityForResult().intent;
        // Answers the pick request as a gallery would, with a file Uri, so the screen loads the
        // JPEG that picture() wrote.
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));

        feedback.findViewById(R.id.submittextview).performClick();
        waitFor(() -> ShadowToast.showedToast("提交成功！"));
        // The stub server keeps uploaded pictures and saved entries apart; the last assertion
        // links them, requiring the entry's first photo to equal the relative path the upload
        // stored.
        JsonObject stored = StubServer.data().getAsJsonObject("feedback");
        JsonObject entry = stored.getAsJsonArray("entries").get(0).getAsJsonObject();
        assertEquals("签到页面打不开", entry.get("content").getAsString());
        assertEquals(stored.getAsJsonArray("pictures").get(0).getAsJsonObject().get("relative"), entry.getAsJsonArray("photos").get(0));
    }

    @Test
    public void aDraftWhoseFirstPictureIsGoneIsSentWithTheOther() throws Exception {
        login();
        // Draft picture paths live in preferences under OpinionFeedback0 and OpinionFeedback1;
        // slot 0 names gone.jpg, which is never written, so only slot 1 points at a real file.
        PreferenceUtils.setPrefString(context(), "OpinionFeedback0", new File(context().getCacheDir(), "gone.jpg").getPath());
        PreferenceUtils.setPrefString(context(), "OpinionFeedback1", picture().getPath());
        OpinionFeedbackActivity feedback = open();
        ((EditText) feedback.findViewById(R.id.address_edittext)).setText("签到页面打不开");
        feedback.findViewById(R.id.submittextview).performClick();
        waitFor(() -> ShadowToast.showedToast("提交成功！"));
        // Exactly one stored picture: the missing first file is skipped and the second is still
        // uploaded, without failing the submission.
        assertEquals(1, StubServer.data().getAsJsonObject("feedback").getAsJsonArray("pictures").size());
    }

    @Test
    public void emptyTextIsRefused() {
        login();
        OpinionFeedbackActivity feedback = open();
        // The refusal toast is read right after the click, without waiting, so it must be shown
        // synchronously.
        feedback.findViewById(R.id.submittextview).performClick();
        assertEquals("描述不能为空", ShadowToast.getTextOfLatestToast());
    }

    /** Opens feedback from the discover tab's "+" menu, as a user does. */
    private static OpinionFeedbackActivity open() {
        // A fresh main activity per call; Robolectric only records the activity it starts, so the
        // recorded intent is used to build OpinionFeedbackActivity separately.
        FragmentActivity main = Robolectric.buildActivity(ZalnolixMainActivity.class).setup().get();
        DiscoverTest.openDiscover(main).findViewById(R.id.top_right_imageview).performClick();
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list_view);
        // Position and id 2 select the third menu row.
        menu.performItemClick(null, 2, 2); // 意见反馈
        Intent open = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(OpinionFeedbackActivity.class, open).setup().get();
    }

    /** A small JPEG in the gallery. */
    private static File picture() throws Exception {
        // Every call rewrites the same photo.jpg, so repeated calls return the same path.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        // A 40 by 30 bitmap compressed at JPEG quality 90 gives a small picture that can be
        // decoded.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
