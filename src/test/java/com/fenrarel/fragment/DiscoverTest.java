/*
 * Opens the discover tab of the main hub under Robolectric, waits until the server's three items
 * replace the built-in list, then clicks each row and checks the intent it records. Each row is
 * checked for the activity class it opens and, where one is asserted, its extra. openDiscover is
 * public so other tests can reach the same tab.
 */
package com.fenrarel.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.fenrarel.BasicWebActivity;
import com.fenrarel.InviteFriendsActivity;
import com.fenrarel.ZalnolixMainActivity;
import com.zalnolix.AppTest;
import com.zalnolix.R;
import com.zalnolix.SlidingMenu.VideoViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The 发现 tab shows the server's items; each row opens what its type says. */
public class DiscoverTest extends AppTest {

    /** Opens the 发现 tab of the hub and returns the fragment's view. */
    public static View openDiscover(FragmentActivity main) {
        main.findViewById(R.id.rbutton_discover).performClick();
        // Runs pending main-looper work so the tab's fragment is attached before the fragment list
        // is searched.
        idleFor(0);
        // Searches every fragment the support manager holds and fails with an AssertionError when
        // none is a DiscoverFragment.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DiscoverFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no discover tab");
    }

    @Test
    public void rowsOpenWhatTheirTypeSays() {
        login();
        FragmentActivity main = Robolectric.buildActivity(ZalnolixMainActivity.class).setup().get();
        ListView rows = openDiscover(main).findViewById(R.id.lv_discover);
        // the built-in list (有糖梦工厂...) gives way to the server's
        waitFor(() -> rows.getAdapter().getCount() == 3 && "有糖视频".equals(name(rows, 1)));

        // The row view can be null because only position and id are used, and both are the row
        // index. Each getNextStartedActivity call takes the next recorded intent, so the three
        // checks read the starts in click order.
        rows.performItemClick(null, 0, 0);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(BasicWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://weekly.magazine.example/weekly/index.html", web.getStringExtra("params_url"));

        rows.performItemClick(null, 1, 1);
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("http://cdn.sample.example/ui/pc/skin/usercenter/video/app-video-v2.mp4", video.getStringExtra("url"));

        rows.performItemClick(null, 2, 2);
        assertEquals(InviteFriendsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static String name(ListView rows, int position) {
        // Casts the adapter item, so a list holding any other item type fails here with a
        // ClassCastException.
        return ((com.fenrarel.entity.ShowEntity.ShowItemEntity) rows.getAdapter().getItem(position)).name;
    }
}
