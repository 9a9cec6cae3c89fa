/*
 * Checks the app's request layer, page cache, exit event and location handling through the app's
 * own classes against the replacement server. Network tests go through load, which calls
 * AsyncHttpUtils.loadData with the stored service ticket and an Answer that records which callback
 * fired, then runs the main looper until one has. The ticket tests vary the login state in two
 * ways: a service ticket the server never issued, or a server reset after login so that even the
 * TGT is unknown.
 */
package com.zalnolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;

import com.fenrarel.ChangePasswordActivity;
import com.fenrarel.ZalnolixMainActivity;
import com.fenrarel.mission.presenter.GetNewMissionPrecenter;
import com.fenrarel.utils.SignUtils;
import com.google.gson.JsonObject;
import com.zalnolix.databases.PageCacheData;
import com.zalnolix.databases.utils.PageCacheDataDaoHelper;
import com.zalnolix.eventbus.EventBusUtils;
import com.zalnolix.stubserver.StubServer;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import java.util.HashMap;

/**
 * The rules the app's features rest on: the answer envelope with its ticket codes, the network check, the page cache,
 * the event bus and the location stand-ins, each through the app's own callers.
 */
public class CoreTest extends AppTest {
    /**
     * Any logged-in user gets a JSON object back from this endpoint.
     */
    private static final String ACCOUNT_URL = "http://api.portal.example/v3/user/account";

    /** What a ValidateLoginCallback was told. */
    static class Answer implements ValidateLoginCallback {
        /**
         * Each field stays null until its callback runs; the tests assert on which one was set.
         */
        String success, failure, tgtInvalid;

        public void success(String data) {
            success = data;
        }

        public void failure(String msg) {
            failure = msg;
        }

        public void tgtInvalid(String msg) {
            tgtInvalid = msg;
        }

        /**
         * True once any callback has run; load polls this.
         */
        boolean done() {
            return success != null || failure != null || tgtInvalid != null;
        }
    }

    private Answer load(String url) {
        Answer answer = new Answer();
        // The ticket is read at call time, so a test that overwrites basic_st beforehand sends
        // that value.
        AsyncHttpUtils.loadData(context(), PreferenceUtils.getPrefString(context(), "basic_st", ""), url,
                new HashMap<String, String>(), answer);
        waitFor(answer::done);
        return answer;
    }

    @Test
    public void envelopeDataReachesTheCaller() {
        login();
        Answer answer = load(ACCOUNT_URL);
        assertNotNull(answer.success);
        assertTrue(answer.success.startsWith("{"));
    }

    @Test
    public void deadServiceTicketIsRenewedWithTheTgtAndTheCallResent() {
        login();
        // The layer must fetch a new ticket with the stored TGT and repeat the call, so success
        // arrives and basic_st is replaced.
        PreferenceUtils.setPrefString(context(), "basic_st", "ST-stale");
        Answer answer = load(ACCOUNT_URL);
        assertNotNull(answer.success);
        assertNotEquals("ST-stale", PreferenceUtils.getPrefString(context(), "basic_st", ""));
    }

    @Test
    public void deadTgtLogsTheUserOut() {
        login();
        // Reseeding forgets the tickets issued at login. tgtInvalid then fires and the stored
        // login is cleared: the TGT becomes empty and the user id falls back to the -1 default.
        StubServer.reset();
        Answer answer = load(ACCOUNT_URL);
        assertNotNull(answer.tgtInvalid);
        assertEquals("", PreferenceUtils.getPrefString(context(), "basic_tgt", ""));
        assertEquals(-1L, PreferenceUtils.getPrefLong(context(), "basic_user_id_new", -1L));
    }

    @Test
    public void businessErrorAndHttpErrorReachFailure() {
        login();
        // An empty mission catalogue yields a business error whose server message reaches failure.
        // An unknown path yields an HTTP error reported with the app's own text.
        assertEquals("暂无可领取的任务", loadAccept());
        Answer missing = load("http://api.portal.example/no/such/path");
        assertEquals("数据请求出错...", missing.failure);
    }

    private String loadAccept() {
        StubServer.data().getAsJsonObject("missions").add("catalog", new com.google.gson.JsonArray());
        return load("http://app.tms.example/v5/mission/accept").failure;
    }

    @Test
    public void noNetworkFailsAtOnce() {
        ConnectivityManager connectivity = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, failure is set inside loadData itself, before any looper runs,
        // so no wait is needed.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Answer answer = new Answer();
        AsyncHttpUtils.loadData(context(), "", ACCOUNT_URL, new HashMap<String, String>(), answer);
        assertEquals("未连接到网络.", answer.failure);
    }

    @Test
    public void pageCacheKeepsAPageByUserIndexAndType() {
        PageCacheDataDaoHelper cache = PageCacheDataDaoHelper.getInstance(context());
        PageCacheData page = new PageCacheData();
        page.setUserId(10001L);
        page.setPageIndex(1);
        page.setType(2);
        page.setContent("[1,2]");
        cache.insert(page);
        assertEquals("[1,2]", cache.select(10001L, 1, 2).getContent());
        // Only the type differs from the stored page, yet nothing is found, so the type is part of
        // the key.
        assertEquals(null, cache.select(10001L, 1, 3));
    }

    @Test
    public void exitEventClosesScreensByTagAndType() {
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // An event with this tag and an Integer payload leaves the screen open; only noticeExit's
        // event closes it.
        EventBus.getDefault().post(1, "com.zalnolix.activity.exit");
        idleFor(100);
        assertFalse(screen.isFinishing());
        EventBusUtils.noticeExit();
        idleFor(100);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void locationReachesTheMissionCheckOrFailsWithTheAppsMessage() {
        login();
        ZalnolixMainActivity main = Robolectric.buildActivity(ZalnolixMainActivity.class).setup().get();
        // No location is known yet, so signing ends in the app's failure toast.
        SignUtils.sign(main, new GetNewMissionPrecenter(main));
        waitFor(() -> ShadowToast.showedToast("定位失败, 请稍候重试..."));

        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(31.23);
        here.setLongitude(121.47);
        LocationManager locations = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        // With a last known network location, the same call reaches the mission check. The
        // server's held missions then grow, which a longer JSON string detects.
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        JsonObject held = StubServer.data().getAsJsonObject("missions").getAsJsonObject("held");
        int before = held.toString().length();
        SignUtils.sign(main, new GetNewMissionPrecenter(main));
        waitFor(() -> held.toString().length() > before);
    }
}
