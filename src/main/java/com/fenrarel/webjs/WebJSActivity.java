/*
 * Shows a WebJsFragment as a main page with a title. onCreate reads "postUrl", "title" and
 * "hasNoTitle" from the intent. initWebFragment then passes them under the argument keys the
 * fragment reads. Since "main" is set, the fragment shows the text title, while "no_title" can
 * still hide its top bar.
 */
package com.fenrarel.webjs;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.fenrarel.webjs.fragment.WebJsFragment;
import com.zalnolix.BaseFragmentActivity;
import com.zalnolix.R;

public class WebJSActivity extends BaseFragmentActivity {
    private Fragment webFragment;
    private String postUrl;
    private boolean hasNoTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webjs);
        postUrl = getIntent().getStringExtra("postUrl");
        title = getIntent().getStringExtra("title");
        hasNoTitle = getIntent().getBooleanExtra("hasNoTitle", false);
        initWebFragment();
    }

    private String title;

    /**
     * 添加Fragment
     */
    private void initWebFragment() {
        webFragment = new WebJsFragment();

        Bundle bundle = new Bundle();
        // With "main" true, the fragment reads "title" and "istitleimage"; "istitleimage" false
        // selects the text title.
        bundle.putBoolean("main", true);
        bundle.putString("loadurl", postUrl);
        bundle.putString("title", title);
        bundle.putBoolean("no_title", hasNoTitle);
        bundle.putBoolean("istitleimage", false);
        bundle.putBoolean("refrush", true);

        webFragment.setArguments(bundle);
        // A plain commit is used because this runs during onCreate, before any state has been
        // saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.webjs_container, webFragment).commit();
    }
}
