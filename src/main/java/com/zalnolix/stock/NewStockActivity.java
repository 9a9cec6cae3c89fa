/*
 * Hosts a tabbed screen where a radio group swaps five fragments in one container: three native
 * fragments and two web fragments. Each tab also resets the shared title text and the top-right
 * image button. initViews builds every fragment up front and then sends a status request, and the
 * reply decides which radio button is checked first. Checking a button fires onCheckedChanged,
 * which calls switchFragment to hide the visible fragment and then add or show the target. No
 * fragment is attached until that first check, so the container stays empty while the request is
 * pending or if the login is rejected. An event-bus subscriber can rewrite the title bar from
 * outside this class.
 */
package com.zalnolix.stock;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.fenrarel.BasicWebActivity;
import com.fenrarel.fragment.BasicWebFragment;
import com.fenrarel.utils.StatServiceUtils;
import com.fenrarel.utils.ZalnolixUtil;
import com.tencent.stat.StatService;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.ZalnolixApplication;
import com.zalnolix.entity.ViewStatus;
import com.zalnolix.stock.fragment.StockSubscribeFragment;
import com.zalnolix.stock.fragment.StockUserInfoFragmentNew;
import com.zalnolix.stock.fragment.StockbuyFragment;
import com.zalnolix.stock.utils.StockUtils;
import com.zalnolix.util.TempData;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ZalnolixAsyncHttp;
import com.zalnolix.util.http.ValidateLoginCallback;
import com.zalnolix.view.LoadDataView;

import java.util.HashMap;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 新的糖卡主界面
 */
public class NewStockActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * 为false时默认选中我的糖卡，为true时默认选中认购（或出租）
     */
    public static boolean myStock = true;

    /**
     * The title text is replaced on every tab change and by changeTitleBar, so whichever of the
     * two runs last wins.
     */
    private TextView _TitleTextView;
    /**
     * All five buttons get the same touch guard in initViews, so the account check runs before any
     * tab can be selected by touch.
     */
    private RadioButton _UserInfoRadioButton,
            _Stockbuybutton,
            _Stockcertificatebutton,
            _Stockfindbutton,
            _SubscribeRadioButton;
    /**
     * Shared by all tabs: each case in onCheckedChanged replaces its icon, visibility and click
     * handler, and a handler stays installed until another tab overwrites it.
     */
    private ImageView _RightImageView;
    /**
     * Created once in initViews and reused, so a tab's fragment keeps its views while hidden;
     * currentFragment is the one switchFragment treats as visible.
     */
    private Fragment subscribeFragment,
            stockUserInfoFragmentNew,
            stockbuyFragment,
            currentFragment;
    /**
     * Kept with the web fragment type so the refresh buttons can call loadUrl on them directly.
     */
    private BasicWebFragment stockCertificateFragment;
    private BasicWebFragment stockDiscoverFragment;
    /**
     * Begun lazily by initFragmentTransaction and set back to null after every switchFragment
     * call, because a committed transaction cannot be used again.
     */
    private FragmentTransaction fragmentTransaction;

    /**
     * Covers the content area, showing START while the status request runs and then SUCCESS or
     * FAILURE; its retry click sends the request again.
     */
    private LoadDataView mLoadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one passed to trackEndPage in onPause so the two calls pair
        // up.
        StatService.trackBeginPage(this, "糖卡");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.trackEndPage(this, "糖卡");
    }

    /**
     * Order matters here: the layout must be set before any findViewById, and the fragments must
     * exist before checkChristmasStatus can check a tab, because checking fires onCheckedChanged,
     * which switches to them.
     */
    private void initViews() {
        setContentView(R.layout.activity_new_stock);
        setTopBackListener();
        _TitleTextView = (TextView) findViewById(R.id.titletextview);
        if (_TitleTextView != null) {
            _TitleTextView.setText(R.string.stock_menu_string3_2);
        }
        subscribeFragment = new StockSubscribeFragment();
        stockUserInfoFragmentNew = new StockUserInfoFragmentNew();
        stockbuyFragment = new StockbuyFragment();
        // The web fragments are built now but are only attached to the container when their tab is
        // first checked.
        stockCertificateFragment = BasicWebFragment.newInstance("", "http://portal-a.example/mobile/voucher", true, false);
        stockDiscoverFragment = BasicWebFragment.newInstance("", "http://assets-b.example/ui/mobile/utcard/index.html", false, false);

        _RightImageView = (ImageView) findViewById(R.id.top_right_imageview);
        if (_RightImageView != null) {
            _RightImageView.setImageResource(R.mipmap.refund);
            _RightImageView.setVisibility(View.VISIBLE);
            // This initial handler matches the one the subscribe tab installs later, except that
            // it also records a stat event.
            _RightImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatServiceUtils.trackCustomKVEvent(NewStockActivity.this, "home_stock_click", "stock_record_click");
                    startActivity(new Intent(NewStockActivity.this, NewStockSubscibeHistoryAcitvity.class));
                }
            });
        }

        // Returning true on ACTION_DOWN consumes the press, so the radio button is never checked
        // when StockUtils.toShowStock returns false; every other action returns false and reaches
        // the button normally.
        View.OnTouchListener checkAccount = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                boolean handle = false;
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        handle = !StockUtils.toShowStock(NewStockActivity.this);
                        break;
                }
                return handle;
            }
        };

        RadioGroup _TabRadioGroup = (RadioGroup) findViewById(R.id.stocktabradiogroup);
        _UserInfoRadioButton = (RadioButton) findViewById(R.id.stockuserinforadiobutton);
        _SubscribeRadioButton = (RadioButton) findViewById(R.id.stocksubscriberadiobutton);
        _Stockcertificatebutton = (RadioButton) findViewById(R.id.stockcertificatebutton);
        _Stockbuybutton = (RadioButton) findViewById(R.id.stockbuybutton);
        _Stockfindbutton = (RadioButton) findViewById(R.id.rb_find);

        _UserInfoRadioButton.setOnTouchListener(checkAccount);
        _SubscribeRadioButton.setOnTouchListener(checkAccount);
        _Stockbuybutton.setOnTouchListener(checkAccount);
        _Stockfindbutton.setOnTouchListener(checkAccount);
        _Stockcertificatebutton.setOnTouchListener(checkAccount);

        // The listener is attached before any button is checked, so the programmatic setChecked
        // calls in the request callbacks also go through onCheckedChanged and load a fragment.
        _TabRadioGroup.setOnCheckedChangeListener(this);
        ((ZalnolixApplication) getApplicationContext()).getConfig(0);
        ((ZalnolixApplication) getApplicationContext()).getAccountState(0);

        // On retry the overlay goes back to START and the same status request repeats, which
        // checks a tab again if it succeeds.
        mLoadView = ZalnolixUtil.initLoadDataView(this, findViewById(R.id.content_layout), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadView.changeStatusView(ViewStatus.START);
                checkChristmasStatus();
            }
        });
        // START stays on screen until a callback sets SUCCESS or FAILURE.
        mLoadView.changeStatusView(ViewStatus.START);
        checkChristmasStatus();
    }

    /**
     * Sends the session token to the status endpoint with an empty parameter map and picks the
     * first tab from the reply. Worked cases: status true with myStock true hides the subscribe
     * button and checks the buy tab; status false, an unparsable reply or a request failure with
     * myStock true checks the subscribe tab; myStock false checks the user-info tab in every
     * outcome except an invalid login.
     */
    private void checkChristmasStatus() {
        String st = ZalnolixUtil.getST(this);
        HashMap<String, String> params = new HashMap<>();
        AsyncHttpUtils.loadData(this, st, "http://service-c.example/v3/activity/christmas/status", params, new ValidateLoginCallback() {
            @Override
            public void tgtInvalid(String message) {
                // Here no tab is checked, so the content stays empty behind the FAILURE overlay
                // until a retry succeeds.
                showLoginOther(message);
                mLoadView.changeStatusView(ViewStatus.FAILURE);
            }

            @Override
            public void failure(String message) {
                // A failed request falls back to the same default tab choice as a status of false.
                if (!myStock) {
                    _UserInfoRadioButton.setChecked(true);
                } else {
                    _SubscribeRadioButton.setChecked(true);
                }
                mLoadView.changeStatusView(ViewStatus.SUCCESS);
            }

            @Override
            public void success(String content) {
                // A malformed reply is caught and leaves checkStauts null, which takes the same
                // branch as a status of false.
                CheckStauts checkStauts = null;
                try {
                    checkStauts = TempData.getGson().fromJson(content, CheckStauts.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (checkStauts != null) {
                    if (checkStauts.status) {
                        // When status is true the subscribe tab is hidden, so the buy tab takes
                        // its place as the default.
                        _SubscribeRadioButton.setVisibility(View.GONE);
                        if (!myStock) {
                            _UserInfoRadioButton.setChecked(true);
                        } else {
                            _Stockbuybutton.setChecked(true);
                        }
                    } else {
                        if (!myStock) {
                            _UserInfoRadioButton.setChecked(true);
                        } else {
                            _SubscribeRadioButton.setChecked(true);
                        }
                    }
                } else {
                    if (!myStock) {
                        _UserInfoRadioButton.setChecked(true);
                    } else {
                        _SubscribeRadioButton.setChecked(true);
                    }
                }
                mLoadView.changeStatusView(ViewStatus.SUCCESS);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ZalnolixAsyncHttp.cancelRequests(this);
    }

    /**
     * 不保存Instance Bundle
     */
    @Override
    public void onSaveInstanceState(Bundle arg0) {
    }

    /**
     * Used only by switchContent and kept apart from currentFragment, so switchContent and
     * switchFragment do not see each other's state.
     */
    private Fragment mCurrFragment = null;

    /**
     * 普通显示
     */
    private void switchContent(Fragment to) {
        // Adds the target on its first use and only shows it afterwards, so a fragment is added to
        // the container at most once.
        if (mCurrFragment != to) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (!to.isAdded()) { // 先判断是否被add过
                ft.hide(mCurrFragment).add(R.id.relativelayout_fragment, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                ft.hide(mCurrFragment).show(to).commit(); // 隐藏当前的fragment，显示下一个
            }
        }
        mCurrFragment = to;
    }

    /**
     * 得到FragmentTransaction对象
     */
    private void initFragmentTransaction() {
        if (fragmentTransaction == null) { // 对于fragmentTransaction，我们只有在为null时才获取对象。
            fragmentTransaction = getSupportFragmentManager().beginTransaction(); // 得到FragmentTransaction对象，对Activity的所有Fragments进行管理
        }
    }

    /**
     * 跳转页面
     */
    public void switchFragment(Fragment to) {
        // The first call only adds the target. Later calls hide the current fragment and then
        // either add the target or show it, so each fragment is added once and keeps its state
        // while hidden. Reselecting the visible fragment commits nothing. fragmentTransaction is
        // cleared on every path so the next call starts fresh.
        initFragmentTransaction();
        if (currentFragment != to) { // 现在显示的不是要跳转的界面
            if (currentFragment == null) { // 如果以前没有Fragment的话
                fragmentTransaction.add(R.id.relativelayout_fragment, to).commit();
                currentFragment = to;
                fragmentTransaction = null;
                return;
            }
            if (!to.isAdded()) {
                fragmentTransaction.hide(currentFragment).add(R.id.relativelayout_fragment, to).commit();
            } else {
                fragmentTransaction.hide(currentFragment).show(to).commit();
            }
        }
        currentFragment = to;
        fragmentTransaction = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each case switches the fragment first and then resets the title and the right button; a
        // case that shows the button also installs its own click handler, because the previous
        // tab's handler would otherwise remain.
        switch (checkedId) {
            case R.id.stocksubscriberadiobutton:
                switchFragment(subscribeFragment);
                // Restores the refund icon and the history link that initViews set up.
                if (_RightImageView != null) {
                    _RightImageView.setVisibility(View.VISIBLE);
                    _RightImageView.setImageResource(R.mipmap.refund);
                    _RightImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(NewStockActivity.this, NewStockSubscibeHistoryAcitvity.class));
                        }
                    });
                }
                if (_TitleTextView != null) {
                    _TitleTextView.setText(R.string.stock_menu_string3_2);
                }
                break;
            case R.id.stockuserinforadiobutton:
                StatServiceUtils.trackCustomKVEvent(this, "home_stock_click", "stock_tab_my_click");
                switchFragment(stockUserInfoFragmentNew);
                // After both blocks run, the button ends up visible with the menu icon.
                if (_RightImageView != null) {
                    _RightImageView.setVisibility(View.GONE);
                }
                if (_TitleTextView != null) {
                    _TitleTextView.setText(R.string.stock_menu_string5_2);
                }
                if (_RightImageView != null) {
                    _RightImageView.setVisibility(View.VISIBLE);
                    _RightImageView.setImageResource(R.mipmap.menu);
                    _RightImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The query value is the button's tag, set outside this method;
                            // StringBuilder.append turns a null tag into the text "null".
                            Object tagObject = v.getTag();
                            String title = "收益明细";
                            StringBuilder buf = new StringBuilder();
                            buf.append("http://portal-a.example/mobile/fundDetail?t=");
                            buf.append(tagObject);
                            String url = buf.toString();
                            BasicWebActivity.start(NewStockActivity.this, title, url, true);
                        }
                    });
                }
                break;
            case R.id.stockcertificatebutton:
                StatServiceUtils.trackCustomKVEvent(this, "home_stock_click", "stock_tab_voucher_click");
                switchFragment(stockCertificateFragment);
                if (_TitleTextView != null) {
                    _TitleTextView.setText(R.string.stock_menu_string7_2);
                }
                if (_RightImageView != null) {
                    // On this tab the refresh icon reloads the certificate web fragment's page.
                    _RightImageView.setImageResource(R.mipmap.refresh);
                    _RightImageView.setVisibility(View.VISIBLE);
                    _RightImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (stockCertificateFragment != null) {
                                stockCertificateFragment.loadUrl();
                            }
                        }
                    });

                }
                break;
            case R.id.stockbuybutton:
                StatServiceUtils.trackCustomKVEvent(this, "home_stock_click", "stock_tab_rented_click");
                switchFragment(stockbuyFragment);
                if (_TitleTextView != null) {
                    // The buy tab clears the title and hides the button. Its rent-record handler
                    // only takes effect once something shows the button again, for example
                    // changeTitleBar with tag "1".
                    _TitleTextView.setText("");
                }
                if (_RightImageView != null) {
                    _RightImageView.setVisibility(View.GONE);
                }
                _RightImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(NewStockActivity.this, StockBYRentRecordActivity.class);
                        startActivity(intent);
                    }
                });
                break;
            case R.id.rb_find:
                // The discover tab uses the same refresh pattern as the certificate tab, but on
                // the other web fragment.
                switchFragment(stockDiscoverFragment);
                if (_RightImageView != null) {
                    _RightImageView.setVisibility(View.VISIBLE);
                    _RightImageView.setImageResource(R.mipmap.refresh);
                    _RightImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            stockDiscoverFragment.loadUrl();
                        }
                    });
                }
                if (_TitleTextView != null) {
                    _TitleTextView.setText(R.string.stock_menu_string8);
                }
                break;
        }
    }

    /**
     * Gson target for the status reply. Only status is read; a reply without that field leaves it
     * false, which picks the same tab as a failed request.
     */
    class CheckStauts {
        public boolean status;
    }

    /**
     * Runs on the main thread for strings posted under this tag. "0" hides the button and sets a
     * fixed title, "1" shows the refund icon, and any other value hides it. None of the branches
     * change the click handler last set by onCheckedChanged. tag must be non-null because equals
     * is called on it.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "cn.zalnolix.change.titlebar")
    public void changeTitleBar(String tag) {
        if (tag.equals("0")) {
            _RightImageView.setVisibility(View.GONE);
            _TitleTextView.setText("糖卡出租列表");
        } else if (tag.equals("1")) {
            _RightImageView.setVisibility(View.VISIBLE);
            _RightImageView.setImageResource(R.mipmap.refund);
            _TitleTextView.setText(R.string.stock_menu_string6_2);
        } else {
            _RightImageView.setVisibility(View.GONE);
            _TitleTextView.setText(R.string.stock_menu_string6_2);
        }
    }
}
