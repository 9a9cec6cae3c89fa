package com.fenrarel.webjs.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.ClientCertRequest;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.helpdeskdemo.ui.LoginActivity;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.fenrarel.fragment.BaseFragment;
import com.fenrarel.webjs.BasicWebJsActivity;
import com.fenrarel.webjs.IBaseAction;
import com.fenrarel.webjs.JsClose;
import com.fenrarel.webjs.JsInterface;
import com.zalnolix.R;
import com.zalnolix.entity.ViewStatus;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.TempData;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;
import com.zalnolix.view.LoadDataView;
import com.zalnolix.widget.LoadingProgress;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class WebJsFragment extends BaseFragment implements IBaseAction {
    private TextView titleTextView;
    private ImageView leftImageView;
    private ImageView titleImageView;
    private TextView rightTextView;
    private WebView webView;
    private ProgressBar progressBar;
    private Animation roteAnim;
    /**
     * The start URL from the arguments; the error retry reloads it, and onPageFinished compares
     * against it to clear history.
     */
    private String loadUrl;
    /**
     * 加载页面是否出错
     */
    private boolean isLoadError;
    /**
     * Built by initViewGroup around webview_layout to show the loading, success or failure state.
     */
    private LoadDataView mLoadView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_web_js, container, false);
        titleTextView = (TextView) mainView.findViewById(R.id.titletextview);
        topView = mainView.findViewById(R.id.temprelativelayout);
        rightTextView = (TextView) mainView.findViewById(R.id.top_right_textview);
        leftImageView = (ImageView) mainView.findViewById(R.id.top_left_imageview);
        // The back arrow steps back in web history first and closes the activity only when there
        // is nothing to go back to.
        leftImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null && webView != null)
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        getActivity().finish();
                    }
            }
        });
        progressBar = (ProgressBar) mainView.findViewById(R.id.progressBar);
        webView = (WebView) mainView.findViewById(R.id.webView);
        // JavaScript must be on both for the page itself and for the injected OBJC.executeJs call.
        webView.getSettings().setJavaScriptEnabled(true);//支持js
        // Every load goes to the network, bypassing the cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                // Returning true marks console messages as handled, so WebView does not log them
                // itself.
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);

                // The bar hides only at 100; any lower value shows it again, for example when a
                // new page starts.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of web contents is turned on only for debuggable builds.
            WebView.setWebContentsDebuggingEnabled((inflater.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
                super.onReceivedClientCertRequest(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (rightTextView != null)
                    rightTextView.clearAnimation();

                // Builds, for example, javascript:OBJC.executeJs("init",{"title":"A"}); from
                // params {"title":"A"}. params must be valid JSON, since JsonParser throws on
                // malformed text. Without params, the second argument is the string "{}" rather
                // than an object.
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("javascript:");
                stringBuffer.append("OBJC.executeJs");
                stringBuffer.append("(");
                stringBuffer.append("\"init\",");
                if (params != null) {
                    stringBuffer.append(new JsonParser().parse(params));
                } else {
                    stringBuffer.append("\"{}\"");
                }
                stringBuffer.append(");");

                // Runs after every finished page, including later navigations, not just the first
                // load.
                view.loadUrl(stringBuffer.toString());
                // isLoadError is set by onReceivedError and cleared in onPageStarted, so the
                // status reflects the latest load.
                if (isLoadError) {
                    mLoadView.changeStatusView(ViewStatus.FAILURE);
                } else {
                    // Clearing history when the start URL finishes stops back navigation from
                    // returning to pages before it, such as after a retry.
                    if (TextUtils.equals(url, loadUrl))
                        webView.clearHistory();
                    mLoadView.changeStatusView(ViewStatus.SUCCESS);

                }
            }

            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                super.onFormResubmission(view, dontResend, resend);
                // Resends form data on resubmission without asking the user.
                resend.sendToTarget();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Marks the load as failed; onPageFinished then shows the failure view.
                isLoadError = true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Reset at each start so that an earlier error does not carry over to a new load.
                isLoadError = false;

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps the encoded form for ordinary loads; decoding is needed only to read the
                // bridge JSON.
                final String originalUrl = url;
                try {
                    // UTF-8 is always supported in Java, so this catch is not reached.
                    url = URLDecoder.decode(url, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                }
                //如果是自定义协议
                if (url.startsWith("http://objc/")) {
                    String dealUrl = url.replace("http://objc/", "");
                    // A new JsInterface is made for each command and bound to this fragment as the
                    // IBaseAction.
                    JsInterface jsInterface = new JsInterface(getActivity(), WebJsFragment.this);
                    jsInterface.resultData(dealUrl);
                }
                //直接加载
                else {
                    view.loadUrl(originalUrl);
                }
                // Returns true in both branches, so WebView never navigates by itself; ordinary
                // links are loaded explicitly above.
                return true;
            }

        });
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Back goes through web history while possible; returning false lets the
                    // activity handle the key, which closes the screen.
                    if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) { //表示按返回键
                        webView.goBack(); //后退
                        return true;//已处理
                    }
                }
                return false;
            }
        });

        // Must run after the layout is inflated, because it moves webview_layout into a
        // LoadDataView.
        initViewGroup(mainView, R.id.webview_layout);

        return mainView;
    }

    /**
     * 初始化加载动画
     *
     * @param itemView
     * @param viewId
     */
    private void initViewGroup(View itemView, int viewId) {
        // 初始化界面
        ViewGroup viewGroup = (ViewGroup) itemView.findViewById(viewId);
        // Takes the layout out of its parent and adds a LoadDataView that wraps it; addView
        // appends the wrapper as the parent's last child.
        final ViewGroup parent = (ViewGroup) viewGroup.getParent();
        if (parent != null) {
            parent.removeView(viewGroup);
        } else {
            // With no parent, mLoadView stays null.
            return;
        }

        mLoadView = new LoadDataView(getActivity(), viewGroup);
        parent.addView(mLoadView);
    }

    /**
     * Request code for the child web screens started in startWebActivity.
     */
    private static final int REQUEST_CODE_FINISH = 1;

    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_FINISH:
                // A child returning RESULT_OK closes this screen as well; other results and
                // request codes are ignored.
                if (resultCode == Activity.RESULT_OK) {
                    if (getActivity() != null)
                        getActivity().finish();
                }
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets up a linear rotation lasting 560 ms per turn that restarts forever.
        roteAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.rote);
        LinearInterpolator lin = new LinearInterpolator();
        roteAnim.setInterpolator(lin);
        roteAnim.setDuration(560);//设置动画持续时间
        roteAnim.setRepeatCount(Animation.INFINITE);//设置重复次数
        roteAnim.setRepeatMode(Animation.RESTART);//设置重复模式
        loadingProgress = new LoadingProgress(getActivity());
        // Arguments are read here, after onCreateView, so the web clients are already in place
        // when the load starts.
        if (getArguments() != null) {
            if (getArguments().getBoolean("no_title")) {
                topView.setVisibility(View.GONE);//隐藏头部标题
            } else {
                topView.setVisibility(View.VISIBLE);
            }
            loadUrl = getArguments().getString("loadurl");
            // A missing or empty URL skips the load and leaves the page blank.
            if (!TextUtils.isEmpty(loadUrl) && webView != null)
                webView.loadUrl(loadUrl);

            if (getArguments().getBoolean("main")) {
                boolean isTitleImage = getArguments().getBoolean("istitleimage");
                if (isTitleImage) {
                    if (titleTextView != null)
                        titleTextView.setVisibility(View.GONE);
                    if (titleImageView != null)
                        titleImageView.setVisibility(View.VISIBLE);
                } else {
                    // The text title comes from the "title" argument.
                    String title = getArguments().getString("title");
                    if (titleTextView != null) {
                        titleTextView.setText(title);
                        titleTextView.setVisibility(View.VISIBLE);
                    }
                    if (titleImageView != null)
                        titleImageView.setVisibility(View.GONE);
                }
            } else {
                if (topView != null)
                    topView.setVisibility(View.GONE);
            }
            // Read after the load starts but still in time, since onPageFinished is delivered on
            // the main thread after this method returns.
            params = getArguments().getString("params");
        }
        // Retry clears the error flag and reloads the start URL.
        mLoadView.setErrorListner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isLoadError = false;
                webView.loadUrl(loadUrl);
            }
        });
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Destroying the WebView and nulling the field lets the null checks in later
            // callbacks, such as refrushMemberInfo, skip work.
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    private static final int SDK_PAY_FLAG = 1;
    private static final int FORRESULT_REQUEST_LOGIN = 2;
    private View topView;
    private LoadingProgress loadingProgress;
    /**
     * The JSON text passed to the page's init call after each load.
     */
    private String params;

    @Override
    public void startWebActivity(String requestUrl, String params, ArrayList<String> widget, boolean needLogin) {
        if (getActivity() == null) return;

        // A login check needs a saved "basic_tgt" token. Without one, the login screen opens and
        // no web screen starts.
        if (needLogin) {//要进行登陆判断

            String resultTGT = PreferenceUtils.getPrefString(getActivity(), "basic_tgt", "");
            if (TextUtils.isEmpty(resultTGT)) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            } else {
                String st = PreferenceUtils.getPrefString(getActivity(), "basic_st", "");
                // With a token, the user-info request sent with "basic_st" validates the login
                // before the child screen opens.
                AsyncHttpUtils.loadData(getActivity(), st, "http://api.app.example/v2/user/info", null, new ValidateLoginCallback() {

                    @Override
                    public void success(String content) {
                        // The callback can arrive after the fragment is detached, so it returns
                        // then.
                        if (getActivity() == null) return;

                        Intent webIntent = new Intent(getActivity(), BasicWebJsActivity.class);//打开一个Activity用于存放Fragment
                        webIntent.putExtra("params", params);
                        webIntent.putExtra("loadurl", requestUrl);
                        webIntent.putStringArrayListExtra("widgets", widget);
                        // addheader makes the child fetch a ticket for the URL before loading it.
                        webIntent.putExtra("addheader", true);
                        // Started for a result so that a RESULT_OK from the child also closes this
                        // screen in onActivityResult.
                        startActivityForResult(webIntent, REQUEST_CODE_FINISH);
                    }

                    @Override
                    public void failure(String errorMessage) {
                    }

                    @Override
                    public void tgtInvalid(String returnMessage) {
                        showLoginOther(returnMessage);
                    }
                });
            }
        } else {
            // Without the login check, addheader is absent, so the child loads the URL as given.
            Intent webIntent = new Intent(getActivity(), BasicWebJsActivity.class);//打开一个Activity用于存放Fragment
            webIntent.putExtra("params", params);
            webIntent.putExtra("loadurl", requestUrl);
            webIntent.putStringArrayListExtra("widgets", widget);
            startActivityForResult(webIntent, REQUEST_CODE_FINISH);
        }
    }


    @Override
    public void openShare(String params) {
        // Passes "openShare" with an empty random key to templateOperation.
        templateOperation("openShare", "", params);
    }

    @Override
    public void closeWebActivity(String params) {
        try {
            JsClose jsClose = TempData.getGson().fromJson(params, JsClose.class);
        } catch (JsonSyntaxException j) {
        }

        // The activity closes whatever the params hold, even if they fail to parse.
        if (getActivity() != null)
            getActivity().finish();
    }

    @Override
    public void closeActivity(String params) {
        if (getActivity() != null)
            getActivity().finish();
    }

    /**
     * With no saved "basic_tgt" token it opens the login screen.
     */
    private void templateOperation(String action, String randomKey, String finalParams) {
        if (getActivity() == null) return;

        String resultTGT = PreferenceUtils.getPrefString(getActivity(), "basic_tgt", "");
        if (TextUtils.isEmpty(resultTGT)) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    /**
     * Runs on the main thread when an event with this tag is posted and reloads the current page
     * if the WebView still exists.
     */
    @Subscriber(tag = "cn.bestkeep.refrush.memberinfo", mode = ThreadMode.MAIN)
    private void refrushMemberInfo(String fitId) {
        if (webView != null) {
            Log.d("WebFragment", "充值成功重新加载webView");
            webView.reload();
        }
    }
}
