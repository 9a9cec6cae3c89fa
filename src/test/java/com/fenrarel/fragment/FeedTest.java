/*
 * Opens the feed tab of the main hub twice for the same user, then praises one item on the first
 * copy. It checks the count on screen and the stub's praisers list, then tries again from the
 * second copy, which loaded before the praise. Both adapters are taken from separate hub
 * activities built by openFeed. praisers reads a feed item's praiser list straight from the stub
 * data.
 */
package com.fenrarel.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrarel.ZalnolixMainActivity;
import com.fenrarel.country.UnitInfoActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.zalnolix.AppTest;
import com.zalnolix.R;
import com.zalnolix.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The 动态 tab shows the server's feed; a user praises an item once; an item's unit opens. */
public class FeedTest extends AppTest {

    @Test
    public void itemsShowAndPraiseOnce() {
        login();
        ListAdapter feed = openFeed();
        // A second hub, loaded before the praise, so its rows still show the item as unpraised and
        // can't block the repeat on their own.
        ListAdapter other = openFeed();
        // getView with no convertView builds a fresh row each time, so the updated count has to be
        // read from a new getView call, as the wait below does.
        View row = feed.getView(1, null, null);
        assertEquals("保定府田府本月产出 86 糖果", ((TextView) row.findViewById(R.id.tv_context)).getText().toString());
        assertEquals("赞(0)", ((TextView) row.findViewById(R.id.tv_praise)).getText().toString());

        row.findViewById(R.id.ll_click_praise).performClick();
        waitFor(() -> "赞(1)".equals(((TextView) feed.getView(1, null, null).findViewById(R.id.tv_praise)).getText().toString()));
        // Row 1 corresponds to stub item 5002, whose praisers must then hold only the user 10001.
        assertEquals("[\"10001\"]", praisers("5002").toString());

        // the same user, on a screen opened before the praise, cannot praise the item again
        other.getView(1, null, null).findViewById(R.id.ll_click_praise).performClick();
        waitFor(() -> ShadowToast.showedToast("您已经赞过了"));
        // The refused repeat adds no second praiser, so the list size stays at 1.
        assertEquals(1, praisers("5002").size());

        // the unit of an item opens its page
        feed.getView(1, null, null).findViewById(R.id.ll_subjection).performClick();
        // The started intent is read from the application's shadow.
        Intent unit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UnitInfoActivity.class.getName(), unit.getComponent().getClassName());
        assertEquals("110002", unit.getStringExtra("unitId"));
    }

    /** Opens the 动态 tab of the hub; returns its feed's adapter once the server's items are in. */
    private static ListAdapter openFeed() {
        // Builds a new hub on each call, so each caller gets its own adapter and state.
        FragmentActivity main = Robolectric.buildActivity(ZalnolixMainActivity.class).setup().get();
        main.findViewById(R.id.rbutton_dynamic_state).performClick();
        idleFor(0);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DynamicStateFragment) {
                ListView list = f.getView().findViewById(R.id.xl_dynamic_condition);
                // The list carries header views, so its adapter is a HeaderViewListAdapter;
                // unwrapping it makes positions index the feed items without a header offset.
                ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
                waitFor(() -> adapter.getCount() == 3);
                return adapter;
            }
        }
        throw new AssertionError("no feed tab");
    }

    private static JsonArray praisers(String id) {
        // Linear search by id string. When no item matches it returns null, and a caller's size()
        // call would then throw.
        for (JsonElement e : StubServer.data().getAsJsonObject("feed").getAsJsonArray("items")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject().getAsJsonArray("praisers");
            }
        }
        return null;
    }
}
