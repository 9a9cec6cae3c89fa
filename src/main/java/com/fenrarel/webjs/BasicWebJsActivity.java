/*
 * Hosts a WebJsFragment under a top bar that is set up from intent extras. onCreate reads a JSON
 * "params" string, a "loadurl", a "widgets" list and an "addheader" flag. The list decides which
 * of the bar, the title and the back button are shown. When addheader is set, loadUrl first posts
 * the saved "basic_tgt" token to get a ticket and adds it to the URL before attchFragment attaches
 * the fragment. Otherwise the fragment is attached at once with the raw URL.
 */
package com.fenrarel.webjs;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.fenrarel.webjs.fragment.WebJsFragment;
import com.zalnolix.BaseFragmentActivity;
import com.zalnolix.R;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.TempData;
import com.zalnolix.util.http.ZalnolixAsyncHttp;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;

public class BasicWebJsActivity extends BaseFragmentActivity {

    /**
     * 是否添加头部
     */
    private boolean addHeader = false;
    /**
     * Holds the parsed "params" extra and stays null when the extra is missing or cannot be
     * parsed; only its title is read here.
     */
    private JsParams jsParams;//使用了 gson

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_web_js);
        String params = null;
        String loadUrl = null;
        ArrayList<String> widgets = null;


        if (getIntent() != null) {

            // A parse failure is only logged. The title is then left unset, but the raw params
            // string is still passed on to the fragment unchanged.
            try {
                params = getIntent().getStringExtra("params");
                jsParams = TempData.getGson().fromJson(params, JsParams.class);
            } catch (Exception e) {
                Log.w("BasicWebJsActivity", "Failed to parse params extra", e);
            }
            loadUrl = getIntent().getStringExtra("loadurl");
            widgets = getIntent().getStringArrayListExtra("widgets");

            // Only WebJsFragment.startWebActivity's logged-in path sets this to true, so only
            // those screens fetch a ticket.
            addHeader = getIntent().getBooleanExtra("addheader", false);
        }

        View tempRelativelayout = findViewById(R.id.include_topbar);
        ImageView leftImageView = (ImageView) findViewById(R.id.top_left_imageview);
        TextView titleTextView = (TextView) findViewById(R.id.titletextview);


        // Each control shows only when its keyword is in the list: "navbar", "title" or "backbtn".
        // For example, ["navbar","backbtn"] shows the bar and the back button but hides the title.
        if (widgets != null) {
            if (tempRelativelayout != null) {
                tempRelativelayout.setVisibility(widgets.contains("navbar") ? View.VISIBLE : View.GONE);
            }
            if (titleTextView != null) {
                boolean isShow = widgets.contains("title");
                titleTextView.setVisibility(isShow ? View.VISIBLE : View.GONE);//设置标题是否显示
                if (isShow) {
                    // Caps the title at eight ems and ends longer text with an ellipsis.
                    titleTextView.setMaxEms(8);
                    titleTextView.setEllipsize(TextUtils.TruncateAt.END);
                    if (jsParams != null)
                        titleTextView.setText(jsParams.title);
                }
            }

            if (leftImageView != null) {
                //根据服务器提供的标志判断是否显示返回按钮
                boolean isShowBackBtn = widgets.contains("backbtn");
                leftImageView.setVisibility(isShowBackBtn ? View.VISIBLE : View.GONE);
                if (isShowBackBtn)
                    leftImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This back button closes the whole activity; it does not step back
                            // through web history the way the fragment's own button does.
                            finish();
                        }
                    });
            }
        } else {
            // Without a widgets list the whole top bar is hidden.
            if (tempRelativelayout != null) {
                tempRelativelayout.setVisibility(View.GONE);
            }
        }

        // With addheader the fragment is attached only after the ticket request succeeds; without
        // it, it is attached right away.
        if (addHeader)
            loadUrl(loadUrl, params);
        else
            attchFragment(loadUrl, params);
    }

    /**
     * 添加Fragment
     */
    private void attchFragment(String postUrl, String params) {
        // Each call replaces whatever is in content_framelayout, so a late ticket response swaps
        // in a new fragment rather than stacking one.
        WebJsFragment webFragment = new WebJsFragment();

        Bundle bundle = new Bundle();
        bundle.putString("loadurl", postUrl);
        bundle.putString("params", params);

        webFragment.setArguments(bundle);
        // commitAllowingStateLoss does not throw when the network callback arrives after the
        // activity saved its state; the change may then be lost on restore.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_framelayout, webFragment)
                .commitAllowingStateLoss();
    }

    private void loadUrl(final String postUrl, final String postParams) {
        // Reads the same "basic_tgt" preference that WebJsFragment checks to decide whether the
        // user is logged in.
        final String tgt = PreferenceUtils.getPrefString(this, "basic_tgt", "");
        RequestParams requestParams = new RequestParams();
        // The target page URL is sent as the "service" form field, and the response body is taken
        // as the ticket.
        requestParams.put("service", postUrl);

        // The token is appended as the last path segment of the ticket endpoint.
        String url = "https://passport.app.example/m1/tickets" + File.separator + tgt;

        ZalnolixAsyncHttp.post(this, url, requestParams, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A 404 is treated as an expired token and leads to a re-login prompt; any other
                // failure only shows a toast.
                if (statusCode == 404) {
                    showLoginOther("您的身份令牌已过期, 为了您的帐号安全, 请重新登录.");
                } else {
                    Toast.makeText(BasicWebJsActivity.this, "数据加载失败, 请稍候再试...", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // Only status 200 attaches the fragment; other success codes leave the container
                // empty.
                if (statusCode == 200) {
                    String tempUrl;
                    // For example, with ticket T, "a/b?x=1" becomes "a/b?x=1&ticket=T" and "a/b"
                    // becomes "a/b?ticket=T".
                    if (postUrl.contains("?"))
                        tempUrl = postUrl + "&ticket=" + responseString;
                    else
                        tempUrl = postUrl + "?ticket=" + responseString;

                    // Logs the URL without the ticket.
                    Log.d("地址", postUrl);

                    attchFragment(tempUrl, postParams);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
