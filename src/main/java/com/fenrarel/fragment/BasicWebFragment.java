/*
 * Hosts a JavaScript-enabled WebView in a fragment, configured by arguments that the newInstance
 * factories pack and onCreate reads back. onActivityCreated and onHiddenChanged call loadUrl.
 * loadUrl either loads the address directly or, when login is required and the device is online,
 * first trades the stored ticket-granting token for a ticket and appends that ticket to the
 * address. CustomWebViewClient intercepts page navigation and turns custom schemes and JSON
 * commands into activity launches, EventBus posts, sharing, clipboard and SMS actions.
 * CustomWebChromeClient drives the progress bar, the title, JS alerts and landscape fullscreen
 * video. The isLoading flag is shared by the page callbacks, the refresh button and the EventBus
 * subscriber so that reloads do not overlap.
 */
package com.fenrarel.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.fenrarel.BasicWebActivity;
import com.fenrarel.InviteFriendsActivity;
import com.fenrarel.hq.HQDetailsActivity;
import com.fenrarel.hq.HQMainActivity;
import com.fenrarel.hq.SubscribeHqActivity;
import com.fenrarel.reward_task.TaskIndexActivity;
import com.fenrarel.utils.StartAppUtil;
import com.fenrarel.utils.TLog;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.zalnolix.R;
import com.zalnolix.SlidingMenu.VideoViewActivity;
import com.zalnolix.stock.NewStockActivity;
import com.zalnolix.stock.utils.StockUtils;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.ShareHelper;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.http.BaseHttpResponseHandler;
import com.zalnolix.util.http.ZalnolixAsyncHttp;
import com.zalnolix.widget.LoginInvalidDialog;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.net.URLDecoder;
import java.text.MessageFormat;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * Description: 基础WebView载体Fragment<br>
 */
public class BasicWebFragment extends Fragment implements View.OnClickListener {

    /**
     * 标题(String)
     */
    public static final String PARAMS_TITLE = "params_title";
    /**
     * 请求地址(String)
     */
    public static final String PARAMS_URL = "params_url";
    /**
     * 是否需要登录(Boolean)
     */
    public static final String PARAMS_NEED_LOGIN = "params_need_login";
    /**
     * 是否显示顶部工具栏(Boolean)
     */
    public static final String PARAMS_SHOW_TOPBAR = "params_show_topbar";

    /**
     * Argument key that, when true, keeps the caller's title in the top bar and makes
     * onReceivedTitle ignore page titles.
     */
    public static final String USE_TITLE = "USE_TITLE";
    /**
     * Label for the optional top-right action. The action appears only when both this key and
     * TITLE_URL are non-null.
     */
    public static final String TITLE_URL_NAME = "title_url_name";
    public static final String TITLE_URL = "title_url";
    /**
     * Special TITLE_URL_NAME value: instead of a text button, the top-right image becomes a
     * question-mark icon that opens TITLE_URL.
     */
    public static final String SHOWBTN = "showBtn";

    /**
     * Set to null in onDestroyView after destroy(), which is why most callers check it for null
     * before use.
     */
    private WebView contentWebView;
    private TextView titleTextView;
    private ImageView rightImageView;
    private ProgressBar loadingProgressBar;

    private String defaultTitle = "";

    /**
     * Set true by onPageStarted and by a manual reload, and cleared by onPageFinished. Refresh
     * requests that arrive while it is true are dropped, so two quick taps on refresh trigger only
     * one reload.
     */
    private boolean isLoading = false;

    /**
     * Label and target address of the top-right action, read from arguments. Either one may be
     * null.
     */
    private String titleUrlName, titleUrl;

    // 请求地址
    private String requestUrl = "";
    // 是否需要登陆
    private boolean needLogin = false;
    // 是否显示顶部工具栏
    private boolean showTopBar = false;

    /**
     * Mirrors the USE_TITLE argument; see onReceivedTitle.
     */
    private boolean useTitle = false;

    private CustomWebChromeClient webChromeClient;

    private View mCustomView = null;
    private FrameLayout fullWindowFrameLayout;//全屏时用
    /**
     * Top bar container, hidden while fullscreen video is shown and made visible again when it
     * ends.
     */
    private RelativeLayout topRelativeLayout;//上面栏



    /**
     * The framework re-creates fragments through this no-argument constructor, so state must
     * travel in arguments, as the factories below arrange.
     */
    public BasicWebFragment() {
    }

    /**
     * Packs the four basic settings into arguments so they survive re-creation. Keys left out fall
     * back to the defaults in onCreate.
     */
    public static BasicWebFragment newInstance(String title, String url,
                                               boolean needLogin, boolean showTopBar) {
        BasicWebFragment fragment = new BasicWebFragment();
        Bundle args = new Bundle();
        args.putString(PARAMS_TITLE, title);
        args.putString(PARAMS_URL, url);
        args.putBoolean(PARAMS_NEED_LOGIN, needLogin);
        args.putBoolean(PARAMS_SHOW_TOPBAR, showTopBar);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the basic factory, plus the top-right action's label and target address.
     */
    public static BasicWebFragment newInstance(String title, String url,
                                               boolean needLogin, boolean showTopBar,
                                               String titleUrlName, String titleUrl) {
        BasicWebFragment fragment = new BasicWebFragment();
        Bundle args = new Bundle();
        args.putString(PARAMS_TITLE, title);
        args.putString(PARAMS_URL, url);
        args.putBoolean(PARAMS_NEED_LOGIN, needLogin);
        args.putBoolean(PARAMS_SHOW_TOPBAR, showTopBar);
        args.putString(TITLE_URL_NAME, titleUrlName);
        args.putString(TITLE_URL, titleUrl);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the basic factory, plus USE_TITLE to keep the given title instead of the page title.
     */
    public static BasicWebFragment newInstance(String title, String url,
                                               boolean needLogin, boolean showTopBar,
                                               boolean useTitle) {
        BasicWebFragment fragment = new BasicWebFragment();
        Bundle args = new Bundle();
        args.putString(PARAMS_TITLE, title);
        args.putString(PARAMS_URL, url);
        args.putBoolean(PARAMS_NEED_LOGIN, needLogin);
        args.putBoolean(PARAMS_SHOW_TOPBAR, showTopBar);
        args.putBoolean(USE_TITLE, useTitle);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The caller supplies the keys directly. Absent keys take the onCreate defaults: empty
     * strings, false flags, and null for the title-url pair.
     */
    public static BasicWebFragment newInstance(Bundle args) {
        BasicWebFragment fragment = new BasicWebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments all fields keep their initial values. The empty requestUrl then makes
        // onActivityCreated close the host activity.
        if (getArguments() != null) {
            defaultTitle = getArguments().getString(PARAMS_TITLE, "");
            requestUrl = getArguments().getString(PARAMS_URL, "");
            needLogin = getArguments().getBoolean(PARAMS_NEED_LOGIN, false);
            showTopBar = getArguments().getBoolean(PARAMS_SHOW_TOPBAR, false);
            useTitle = getArguments().getBoolean(USE_TITLE, false);
            titleUrlName = getArguments().getString(TITLE_URL_NAME);
            titleUrl = getArguments().getString(TITLE_URL);
        }
    }

    /**
     * Inflates the layout and wires the top bar only when showTopBar is set. It then configures
     * the WebView and installs both clients, sets up the optional top-right action, and registers
     * with EventBus.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_basic_web,
                container, false);

        topRelativeLayout = (RelativeLayout) contentView.findViewById(R.id.temprelativelayout);
        if (topRelativeLayout != null) {
            topRelativeLayout.setVisibility(this.showTopBar ? View.VISIBLE : View.GONE);
        }
        if (this.showTopBar) {
            titleTextView = (TextView) contentView.findViewById(R.id.titletextview);
            if (titleTextView != null) {
                // Without useTitle the title starts blank and is filled from the page by
                // onReceivedTitle or onPageFinished.
                titleTextView.setText(useTitle ? defaultTitle : "");
            }
            ImageView leftImageView = (ImageView) contentView.findViewById(R.id.top_left_imageview);
            if (leftImageView != null) {
                leftImageView.setOnClickListener(this);
            }
            // By default the right image is a refresh button handled in onClick.
            rightImageView = (ImageView) contentView.findViewById(R.id.top_right_imageview);
            if (rightImageView != null) {
                rightImageView.setVisibility(View.VISIBLE);
                rightImageView.setImageResource(R.mipmap.refresh);
                rightImageView.setOnClickListener(this);
            }
        }

        loadingProgressBar = (ProgressBar) contentView.findViewById(R.id.loading_progressBar);
        contentWebView = (WebView) contentView.findViewById(R.id.content_webView);
        if (contentWebView != null) {
            WebSettings webSettings = contentWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            // Every load goes to the network instead of the cache.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
            // The wide viewport together with overview mode fits pages to the screen width. Text
            // zoom 100 stops the system font scale from resizing page text.
            webSettings.setUseWideViewPort(true);//自适应的关键属性
            webSettings.setTextZoom(100);
            webSettings.setLoadWithOverviewMode(true);
            contentWebView.setWebViewClient(new CustomWebViewClient());
            webChromeClient = new CustomWebChromeClient();
            contentWebView.setWebChromeClient(webChromeClient);
        }

        // The SHOWBTN label swaps the refresh listener for one that opens titleUrl in a new
        // BasicWebActivity. Any other label shows a text button with that label and hides the
        // right image.
        if (titleUrlName != null && titleUrl != null) {
            if (SHOWBTN.equals(titleUrlName)) {
                rightImageView.setImageResource(R.mipmap.question_mark_two);
                rightImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BasicWebActivity.start(getActivity(), "", titleUrl, true, false);
                    }
                });
            } else {
                contentView.findViewById(R.id.line_top_right).setVisibility(View.VISIBLE);
                TextView topRightTextView = (TextView) contentView.findViewById(R.id.top_right_textview);
                if (topRightTextView != null) {
                    topRightTextView.setVisibility(View.VISIBLE);
                    topRightTextView.setText(titleUrlName);
                    topRightTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BasicWebActivity.start(getActivity(), "", titleUrl, true);
                        }
                    });
                    // The text button takes the place of the refresh image.
                    contentView.findViewById(R.id.top_right_imageview).setVisibility(View.GONE);
                }
            }
        }

        fullWindowFrameLayout = (FrameLayout) contentView.findViewById(R.id.fl_full_window);
        // Registers the refrush subscriber. This is paired with unregister in onDestroyView, so
        // each view creation registers once.
        EventBus.getDefault().register(this);

        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no address the host activity is closed after a toast, and nothing is loaded.
        if (TextUtils.isEmpty(requestUrl)) {
            ToastUtils.showShortToast(getActivity(), "未获取到请求地址...");
            getActivity().finish();
        } else {
            loadUrl();
        }
    }

    /**
     * Each time the fragment is shown again after being hidden, the page loads from scratch; with
     * needLogin this also fetches a fresh ticket.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadUrl();
        }
    }

    /**
     * Only when both needLogin is set and a network is present does this take the ticket path.
     * Otherwise, including offline with needLogin, requestUrl loads as is. On the ticket path,
     * requestUrl is posted as the "service" parameter, and the stored token from preference
     * "basic_tgt" is appended to the endpoint path.
     */
    public void loadUrl() {
        if (needLogin && NetHelper.IsHaveInternet(getActivity())) {//需要登录
            String resultTGT = PreferenceUtils.getPrefString(getActivity(), "basic_tgt", "");
            RequestParams params = new RequestParams();
            params.put("service", requestUrl);
            final String url = "https://passport.vendor.example/m1/tickets" + File.separator + resultTGT;
            ZalnolixAsyncHttp.post(url, params, new BaseHttpResponseHandler() {

                // Created lazily and kept for the handler's lifetime, so repeated invalid-token
                // callbacks reuse one dialog instead of stacking several.
                private AlertDialog loginInvalidDialog = null;

                @Override
                public void onTgtInvalid(String message) {
                    // The response arrives asynchronously, so the fragment may be detached or its
                    // activity finishing by then; in that case nothing is shown.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        try {
                            if (loginInvalidDialog == null) {
                                loginInvalidDialog = new LoginInvalidDialog(getActivity())
                                        .create();
                            }
                            if (loginInvalidDialog != null && !loginInvalidDialog.isShowing()) {
                                loginInvalidDialog.setMessage(message);
                                loginInvalidDialog.show();
                            }
                        } catch (Exception e) {
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        // A 404 means the token was not accepted and goes to the same re-login
                        // dialog. Any other failure only shows a toast.
                        if (statusCode == 404) {
                            onTgtInvalid("您的身份令牌已过期, 为了您的帐号安全, 请重新登录.");
                        } else {
                            Toast.makeText(getActivity(), "数据加载失败, 请稍候再试...", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        // Only status 200 loads the page; other success codes leave the WebView
                        // unchanged. The response body is the ticket. For example, "page?a=1" with
                        // body "T" becomes "page?a=1&ticket=T", and "page" becomes
                        // "page?ticket=T".
                        if (statusCode == 200) {
                            String tempUrl = "";
                            if (requestUrl.contains("?")) {
                                tempUrl = requestUrl + "&ticket=" + responseString;
                            } else {
                                tempUrl = requestUrl + "?ticket=" + responseString;
                            }
                            if (contentWebView != null) {
                                contentWebView.loadUrl(tempUrl);
                            }
                        }
                    }
                }
            });
        } else {
            if (contentWebView != null) {
                contentWebView.loadUrl(requestUrl);
            }
        }
    }

    /**
     * Unregisters from EventBus first so no refresh reaches a destroyed WebView. It then stops and
     * destroys the WebView and nulls the field, which the null checks elsewhere rely on.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);

        if (contentWebView != null) {
            contentWebView.stopLoading();
            contentWebView.destroy();
            contentWebView = null;
        }
    }

    /**
     * Returns true after stepping back in page history. It returns false when there is no history
     * or no WebView, letting the caller fall back to the default back behaviour.
     */
    public boolean goBack() {
        boolean canGoBack = false;
        if (contentWebView != null && contentWebView.canGoBack()) {
            contentWebView.goBack();
            canGoBack = true;
        }
        return canGoBack;
    }

    /**
     * Empty titles are ignored, so a page without a title keeps the previous text. When the top
     * bar is hidden, titleTextView is null and this does nothing.
     */
    private void setTitle(String newTitle) {
        if (titleTextView != null && !TextUtils.isEmpty(newTitle)) {
            titleTextView.setText(newTitle);
        }
    }

    /**
     * The left image closes the host activity. The right image reloads unless a load is already
     * running. With SHOWBTN the right image's listener was replaced in onCreateView, so that case
     * is not reached.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_imageview:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case R.id.top_right_imageview:
                if (!isLoading) {
                    isLoading = true;
                    if (contentWebView != null) {
                        contentWebView.reload();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Tracks load progress for isLoading and decides where every navigation request from the page
     * goes.
     */
    private class CustomWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            isLoading = true;
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            isLoading = false;
            // Unlike onReceivedTitle, this does not check useTitle, so a non-empty page title
            // replaces the passed title when loading finishes.
            setTitle(webView.getTitle());
        }

        /**
         * When an activity is attached and the URL is non-empty, every URL is handled here and
         * true is returned. It either runs a native action or is reloaded with a time parameter,
         * so the WebView never follows the link by itself. Otherwise the base class decides.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            boolean handled = false;
            if (getActivity() != null && !TextUtils.isEmpty(url)) {
                TLog.log(url);
                if ("zalnolix://open.account.success".equalsIgnoreCase(url)) {
                    alertStockSuccess();
                } else if ("http://www.a.com/".equalsIgnoreCase(url)) {
                    StartAppUtil.getInstance().startApp(getActivity(),
                            "cn.utcard", "有糖卡",
                            "http://api.walletapp.example/v1/version/android",
                            R.mipmap.ic_launcher_utcard);
                } else if (url.startsWith("http://objc/")) {
                    try {
                        // replace removes every occurrence of the prefix in the decoded text, not
                        // just the leading one.
                        String jsonStr = URLDecoder.decode(url, "UTF-8").replace("http://objc/", "");
                        if (!TextUtils.isEmpty(jsonStr)) {
                            JSONObject obj = new JSONObject(jsonStr);
                            // getString throws when a key is missing. The catch at the end of this
                            // branch logs the error, and the URL still counts as handled.
                            String action = obj.getString("action");
                            String target = obj.getString("target");
                            // Every "close" target ends by finishing the host activity. "closeweb"
                            // first posts two refresh events. "stockPile" first opens
                            // HQMainActivity. Any other target first writes the two preference
                            // values.
                            if ("close".equals(action)) {
                                if (target.equals("closeweb")) {
                                    // Every registered BasicWebFragment, including this one,
                                    // receives the webview refresh through refrush before this
                                    // activity finishes.
                                    EventBus.getDefault().post("", "cn.zalnolix.refrush.tunhuo");
                                    EventBus.getDefault().post("", "cn.zalnolix.refrush.webview");
                                } else if (target.equals("stockPile")) {
                                    Intent starIntent = new Intent(getActivity(), HQMainActivity.class);
                                    starIntent.putExtra("from", 1);
                                    startActivity(starIntent);
                                } else {
                                    PreferenceUtils.setPrefString(getActivity(), "basic_st", "ZALNOLIX-ST-INVALID");
                                    PreferenceUtils.setPrefBoolean(getActivity(), "basic_user_mob_bind", true);
                                }
                                getActivity().finish();
                            } else if ("open".equals(action)) {
                                if (target.equals("bidding")) {
                                    // The nested JSON must hold "ipoId", which is passed to the
                                    // subscription screen.
                                    String parameters = obj.getString("parameters");
                                    JSONObject parametersjson = new JSONObject(parameters);
                                    String ipoId = parametersjson.getString("ipoId");
                                    Intent starIntent = new Intent(getActivity(), SubscribeHqActivity.class);
                                    starIntent.putExtra("ipoId", ipoId);
                                    startActivity(starIntent);
                                } else if (target.equals("web")) {
                                    String parameters = obj.getString("parameters");
                                    JSONObject parametersjson = new JSONObject(parameters);
                                    String webUrl = parametersjson.getString("href");
                                    BasicWebActivity.start(getActivity(), "", webUrl, true);
                                } else if (target.equals("goodsShown")) {
                                    // goodsShown and goodsUp post "1" and "0" under the same tag,
                                    // so subscribers tell the two apart by the payload.
                                    EventBus.getDefault().post("1", "cn.zalnolix.change.check");
                                } else if (target.equals("goodsUp")) {
                                    EventBus.getDefault().post("0", "cn.zalnolix.change.check");
                                } else if (target.equals("goodsDetail")) {
                                    String parameters = obj.getString("parameters");
                                    JSONObject parametersjson = new JSONObject(parameters);
                                    String ipoId = parametersjson.getString("ipoId");
                                    Intent starIntent = new Intent(getActivity(), HQDetailsActivity.class);
                                    // MessageFormat puts the ipoId string in place of {0} in each
                                    // address; for example, ipoId "123" ends each address with
                                    // "ipoid=123".
                                    starIntent.putExtra("main_url", MessageFormat.format("http://m.hq.vendor.example/goods-detail?ipoid={0}", ipoId));
                                    starIntent.putExtra("details_url", MessageFormat.format("http://m.hq.vendor.example/goods-shown?ipoid={0}", ipoId));
                                    startActivity(starIntent);
                                } else if (target.equals("stockPile")) {
                                    Intent starIntent = new Intent(getActivity(), HQMainActivity.class);
                                    starIntent.putExtra("from", 1);
                                    startActivity(starIntent);
                                } else if (target.trim().equals("again")) {
                                    if (contentWebView != null) {
                                        contentWebView.reload();
                                    }
                                } else if (target.equals("share")) {
                                    String parameters = obj.getString("parameters");
                                    if (!TextUtils.isEmpty(parameters)) {
                                        JSONObject jo = new JSONObject(parameters);
                                        String img = jo.getString("img");
                                        String content = jo.getString("content");
                                        String shareUrl = jo.getString("url");
                                        String title = jo.getString("title");
                                        if (TextUtils.isEmpty(shareUrl)) {
                                            shareUrl = "http://www.vendor.example";
                                        }
                                        UMImage umImage;
                                        if (TextUtils.isEmpty(img)) {
                                            umImage = new UMImage(getActivity(), R.drawable.logo);
                                        } else {
                                            umImage = new UMImage(getActivity(), img);
                                        }
                                        // The share result, error or cancellation is reported only
                                        // through a long toast.
                                        ShareHelper.defaultShare(getActivity(), title, content, shareUrl, umImage, new UMShareListener() {
                                            @Override
                                            public void onResult(SHARE_MEDIA share_media) {
                                                ToastUtils.showLongToast(getActivity(), "成功分享.");
                                            }

                                            @Override
                                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                                ToastUtils.showLongToast(getActivity(), "分享失败.");
                                            }

                                            @Override
                                            public void onCancel(SHARE_MEDIA share_media) {
                                                ToastUtils.showLongToast(getActivity(), "取消分享.");
                                            }
                                        });
                                    }
                                } else if (target.equals("copy")) {
                                    String parameters = obj.getString("parameters");
                                    if (!TextUtils.isEmpty(parameters)) {
                                        JSONObject jo = new JSONObject(parameters);
                                        String link = jo.getString("link");
                                        if (!TextUtils.isEmpty(link)) {
                                            // Uses the older text-only
                                            // android.text.ClipboardManager. The toast appears
                                            // only after the clipboard reads back exactly the
                                            // copied link.
                                            ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                            cm.setText(link);
                                            if (cm.getText() != null && !TextUtils.isEmpty(cm.getText()) && cm.getText().equals(link)) {
                                                ToastUtils.showLongToast(getActivity(), "已复制到粘贴板");
                                            }
                                        }
                                    }
                                } else if (target.equals("video")) {
                                    String parameters = obj.getString("parameters");
                                    if (!TextUtils.isEmpty(parameters)) {
                                        JSONObject jo = new JSONObject(parameters);
                                        String link = jo.getString("link");
                                        if (!TextUtils.isEmpty(link)) {
                                            // Opens the link in the app's video player with
                                            // can_speed set; an empty link does nothing.
                                            Intent intent = new Intent(getActivity(), VideoViewActivity.class);
                                            intent.putExtra("url", link);
                                            intent.putExtra("can_speed", true);
                                            startActivity(intent);
                                        }
                                    }
                                } else if (target.equals("rewardTaskCoupons")) {
                                    // Opens the reward task screen and closes this one, so back
                                    // does not return to the page.
                                    Intent intent = new Intent(getActivity(), TaskIndexActivity.class);
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                            } else {
                                //send msg
                                String parameters = obj.getString("parameters");
                                // Any action other than "close" or "open" is treated as an SMS
                                // request. It opens the SMS composer addressed to msgNumber
                                // through a smsto: URI, with msgText prefilled as sms_body; the
                                // user still sends it.
                                JSONObject jo = new JSONObject(parameters);
                                String msgNumber = jo.getString("msgNumber");
                                String msgText = jo.getString("msgText");
                                Uri uri = Uri.parse("smsto:" + msgNumber);
                                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                                intent.putExtra("sms_body", msgText);
                                startActivity(intent);
                            }
                        }
                    } catch (Exception e) {
                        // Errors from decoding, JSON parsing, or starting an activity are only
                        // printed; the page stays where it is.
                        e.printStackTrace();
                    }
                } else if (url.endsWith(".apk")) {
                    // Package downloads are passed to whatever the system offers for ACTION_VIEW
                    // on that URL.
                    startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)));
                } else if (url.startsWith("zalnolix.game.open://")) {//跳转游戏
                    startZalnolixGame(url);
                } else if (url.startsWith("bestkeep://")) {//优惠券
                    startBK(url);
                } else if (url.startsWith("chance://")) {//跳转分享
                    startActivity(new Intent(getActivity(), InviteFriendsActivity.class));
                } else if (url.startsWith("stock://")) {
                    // NewStockActivity opens only when StockUtils.toShowStock allows it; the
                    // static myStock flag is set just before the launch.
                    if (StockUtils.toShowStock(getActivity())) {
                        NewStockActivity.myStock = true;
                        startActivity(new Intent(getActivity(), NewStockActivity.class));
                    }
                } else if (url.startsWith("stockpile://")) {//跳转
                    try {
                        // The text after the scheme is decoded as JSON with a "url" key, which
                        // opens in a new BasicWebActivity. Any failure is ignored silently.
                        String content = URLDecoder.decode(url.substring("stockpile://".length()), "utf-8");
                        String url1 = new JSONObject(content).getString("url");
                        BasicWebActivity.start(getActivity(), "", url1, true);
                    } catch (Exception e) {
                    }
                } else if (url.startsWith("stockPile://")) {//跳转
                    try {
                        String content = URLDecoder.decode(url.substring("stockPile://".length()), "utf-8");
                        String url1 = new JSONObject(content).getString("url");
                        BasicWebActivity.start(getActivity(), "", url1, true);
                    } catch (Exception e) {
                    }
                } else {
                    // Ordinary links reload in this WebView with the current milliseconds appended
                    // as "time", which keeps caches from serving an old copy. For example,
                    // "page?a=1" becomes "page?a=1&time=<millis>" and "page" becomes
                    // "page?time=<millis>".
                    String tempUrl = "";
                    if (url.contains("?")) {
                        tempUrl = url + "&time=" + System.currentTimeMillis();
                    } else {
                        tempUrl = url + "?time=" + System.currentTimeMillis();
                    }
                    webView.loadUrl(tempUrl);
                }

                handled = true;
            } else {
                // Without an activity or a URL, the base client's default applies.
                handled = super.shouldOverrideUrlLoading(webView, url);
            }
            return handled;
        }
    }


    /**
     * Feeds page progress and title into the UI, replaces JS alerts with a native dialog, and
     * swaps the WebView for a fullscreen video view and back.
     */
    private class CustomWebChromeClient extends WebChromeClient {

        /**
         * While fullscreen video is showing, myView is the video view and mCustomViewCallback is
         * non-null. Both are cleared on exit.
         */
        private View myView = null;
        private IX5WebChromeClient.CustomViewCallback mCustomViewCallback;       //全屏的接口

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            if (loadingProgressBar != null) {
                loadingProgressBar.setProgress(newProgress);
                // The bar is hidden only at exactly 100; any lower value shows it again.
                loadingProgressBar.setVisibility((newProgress == 100) ? View.GONE
                        : View.VISIBLE);
            }
        }

        @Override
        public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
            // jsResult is confirmed at once, not when the button is pressed, so page script
            // carries on while the dialog is still showing. Returning true stops the WebView from
            // showing its own alert.
            new AlertDialog.Builder(getActivity(), R.style.dialogTheme)
                    .setTitle("提示").setMessage(message).setCancelable(false)
                    .setPositiveButton("确定", null).create().show();
            if (jsResult != null) {
                jsResult.confirm();
            }
            return true;
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            // With useTitle the caller's title stays, although onPageFinished may still set the
            // page title.
            if (useTitle) {
                return;
            }
            setTitle(title);
        }

        /*******Video全屏播放*******/
        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
            // Delegates with an orientation value that the three-argument override does not read;
            // the landscape orientation is forced there instead.
            onShowCustomView(view, 1, customViewCallback);
            super.onShowCustomView(view, customViewCallback);
        }

        @Override
        public void onShowCustomView(View view, int requestedOrientation, IX5WebChromeClient.CustomViewCallback customViewCallback) {
            // A second request while a custom view is active only dismisses the current one and
            // returns, so the requests toggle.
            if (mCustomViewCallback != null) {
                mCustomViewCallback.onCustomViewHidden();
                mCustomViewCallback = null;
                return;
            }
            // Sets the window fullscreen flag, forces landscape, swaps the WebView for the video
            // view in the same parent and hides the top bar. onHideCustomView undoes each step.
            setFullScreen();
            //强制为横屏
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            ViewGroup parent = (ViewGroup) contentWebView.getParent();
            parent.removeView(contentWebView);
            parent.addView(view);
            myView = view;
            mCustomViewCallback = customViewCallback;
            topRelativeLayout.setVisibility(View.GONE);
        }

        @Override
        public void onHideCustomView() {
            // After onDestroyView there is no WebView to put back, so nothing is restored.
            if (contentWebView==null){
                return;
            }
            if (mCustomViewCallback != null) {
                mCustomViewCallback.onCustomViewHidden();
                mCustomViewCallback = null;
            }
            quitFullScreen();
            //强制为竖屏
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // The WebView goes back into whichever parent currently holds the video view.
            if (myView != null) {
                ViewGroup parent = (ViewGroup) myView.getParent();
                parent.removeView(myView);
                parent.addView(contentWebView);
            }
            myView = null;
            topRelativeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A non-cancelable dialog. Confirming stores stock_account_state 1 and closes the host
     * activity.
     */
    private void alertStockSuccess() {
        new AlertDialog.Builder(getActivity(), R.style.dialogTheme)
                .setTitle("提示").setMessage("开户成功").setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PreferenceUtils.setPrefInt(getActivity(), "stock_account_state", 1);
                        getActivity().finish();
                    }
                }).create().show();
    }

    /**
     * Expects decoded JSON with "name" and "android", where "android" holds "package" and "url".
     * getString turns a nested object into its JSON text, so "android" may be either a nested
     * object or a string of JSON. Any parse failure is printed and nothing starts.
     */
    private void startZalnolixGame(String url) {
        try {
            String content = URLDecoder
                    .decode(url.substring("zalnolix.game.open://"
                            .length()), "utf-8");
            JSONObject jsonObject = new JSONObject(content);
            JSONObject androidJsonObject = new JSONObject(jsonObject.getString("android"));
            String packageName = androidJsonObject.getString("package");
            String downUrl = androidJsonObject.getString("url");
            String name = jsonObject.getString("name");
            StartAppUtil.getInstance().startApp(getActivity(), packageName, name, downUrl, R.mipmap.ic_launcher);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The decoded text after the scheme is passed unparsed, together with the fixed value shown.
     */
    private void startBK(String url) {
        try {
            String content = URLDecoder
                    .decode(url.substring("bestkeep://"
                            .length()), "utf-8");
            StartAppUtil.getInstance().startBKCoupon(getActivity(), content, 2130);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setFullScreen() {

        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Clears FLAG_FULLSCREEN by masking it out of the window attributes, and also clears
     * FLAG_LAYOUT_NO_LIMITS, restoring the status bar after video.
     */
    private void quitFullScreen() {
        final WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().setAttributes(attrs);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * Forwards the lifecycle so the WebView pauses its work while the fragment is not in the
     * foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        contentWebView.onPause();
    }

    /**
     * Resumes the WebView work paused in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        contentWebView.onResume();
    }

    /**
     * Runs on the main thread for the refresh tag, including posts from this fragment's own
     * "closeweb" command. It uses the same isLoading guard as the refresh button.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "cn.zalnolix.refrush.webview")
    public void refrush(String data) {
        if (!isLoading) {
            isLoading = true;
            if (contentWebView != null) {
                contentWebView.reload();
            }
        }
    }

}
