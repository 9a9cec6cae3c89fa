/*
 * Robolectric tests of the web screens. A logged-in user opens the first discover row, whose web
 * screen loads a page with a ticket in its URL, and the page's links, passed to the WebViewClient,
 * start the invite and video screens. Other tests play the video to its end and take a download
 * through the service to the installer intent. get fetches page and video bodies over HTTP, and
 * links pulls the href values out of the page's HTML.
 */
package com.fenrarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.VideoView;

import com.fenrarel.Service.AppDownService;
import com.fenrarel.fragment.DiscoverTest;
import com.zalnolix.AppTest;
import com.zalnolix.R;
import com.zalnolix.SlidingMenu.VideoViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A served H5 page opens with a ticket in the X5 WebView; its bridge links open the screens they name; the video plays. */
public class BasicWebTest extends AppTest {

    /**
     * Video address that the page's second link has to carry and that the player test plays.
     */
    private static final String VIDEO = "http://cdn.sample.example/ui/pc/skin/usercenter/video/app-video-v2.mp4";

    @Test
    public void pageLoadsWithTicketAndItsLinksOpenScreens() throws Exception {
        login();
        FragmentActivity main = Robolectric.buildActivity(ZalnolixMainActivity.class).setup().get();
        ListView rows = DiscoverTest.openDiscover(main).findViewById(R.id.lv_discover);
        // The discover list fills in after loading, so the test waits for its three rows before
        // clicking.
        waitFor(() -> rows.getAdapter().getCount() == 3);
        rows.performItemClick(null, 0, 0); // 有糖周刊
        // The click only records the started intent; the web activity is then built from that
        // intent so it receives the same extras.
        BasicWebActivity web = Robolectric.buildActivity(BasicWebActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        com.tencent.smtt.sdk.WebView x5 = web.findViewById(R.id.content_webView);
        // Without a native core the SDK's WebView wraps the platform WebView, so that view's
        // shadow records what was loaded.
        android.webkit.WebView view = (android.webkit.WebView) x5.getView(); // no X5 core here: the SDK runs on Android's WebView
        ShadowWebView shadow = shadowOf(view);
        waitFor(() -> shadow.getLastLoadedUrl() != null);
        // The loaded address has to carry a ticket parameter beginning with ST-.
        assertTrue(shadow.getLastLoadedUrl().startsWith("http://weekly.magazine.example/weekly/index.html?ticket=ST-"));

        // Fetches the same address directly to read the HTML the WebView would show.
        String page = get(shadow.getLastLoadedUrl());
        assertTrue(page.contains("您好, 测试用户"));
        List<String> links = links(page);

        // Calling shouldOverrideUrlLoading directly acts as a tap on the link; the screen each
        // link should start is read back as the next started activity.
        shadow.getWebViewClient().shouldOverrideUrlLoading(view, links.get(0)); // chance://
        assertEquals(InviteFriendsActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        shadow.getWebViewClient().shouldOverrideUrlLoading(view, links.get(1)); // http://objc/ open video
        Intent video = shadowOf(web).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(VIDEO, video.getStringExtra("url"));
    }

    @Test
    public void videoPlaysTheServedFileToTheEnd() throws Exception {
        Intent intent = new Intent(context(), VideoViewActivity.class).putExtra("url", VIDEO).putExtra("can_speed", true);
        VideoViewActivity player = Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get();
        VideoView video = player.findViewById(R.id.video_view);
        assertEquals(VIDEO, shadowOf(video).getVideoPath());
        // The served body has to contain the MP4 ftyp box, so the address returns a video file and
        // not an error page.
        assertTrue(get(VIDEO).contains("ftyp"));

        // A completion callback with a null player simulates playback reaching the end.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());
        assertEquals(VideoViewActivity.RESULT_CODE_MISSION, shadowOf(player).getResultCode());
        assertTrue(shadowOf(player).getResultIntent().getBooleanExtra("afterView", false));
    }

    @Test
    public void aDownloadedPackageGoesToTheInstallerByAContentUri() {
        Intent start = new Intent(context(), AppDownService.class).putExtra("name", "有糖商城")
                .putExtra("url", "http://cdn.app.example/install-mission/package/7001/10001.apk").putExtra("icon", R.mipmap.ic_launcher);
        // startCommand(0, 1) delivers the start intent with flags 0 and start id 1.
        Robolectric.buildService(AppDownService.class, start).create().startCommand(0, 1);
        // Waits until the service starts the installer activity on the application context.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Android refuses a file:// address handed to another app
        assertEquals("content://com.zalnolix.fileprovider/apk/10001.apk", install.getData().toString());
        // This grant flag gives the installer read access to the content URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /**
     * Reads the whole response body and decodes it as UTF-8; an error status makes getInputStream
     * throw, which fails the test.
     */
    private static String get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(body);
        }
        return body.toString(StandardCharsets.UTF_8.name());
    }

    /** The links of the page, in order. */
    private static List<String> links(String html) {
        // Matches only double-quoted href attributes, in page order.
        List<String> links = new ArrayList<>();
        Matcher m = Pattern.compile("href=\"([^\"]*)\"").matcher(html);
        while (m.find()) {
            // &amp; is undone last so an escaped entity stays text: "&amp;lt;" becomes "&lt;", not
            // "<".
            links.add(m.group(1).replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));
        }
        return links;
    }
}
