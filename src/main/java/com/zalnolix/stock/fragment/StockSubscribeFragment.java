/*
 * Shows one term of a stock subscription: the term title and its countdown, a list of subscribable
 * stocks, and a maintenance notice that replaces the list when the server reports one.
 * loadSubscribe reads the stored token and user id and asks StockSubscribeListPresenter for the
 * list. The presenter reports back through the StockSubscribeListView callbacks, and
 * refreshSubscribeList parses the JSON and redraws the screen. While a term is pending or running,
 * countDownRunnable ticks once a second on the shared handler and reloads the list when it reaches
 * zero. Tapping a row or the subscribe button opens an activity for a result, and a RESULT_OK
 * return refreshes both the user info and the list.
 */
package com.zalnolix.stock.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.fenrarel.fragment.BaseFragment;
import com.fenrarel.utils.ErrorUtils;
import com.fenrarel.utils.StatServiceUtils;
import com.fenrarel.view.ZalnolixDialog;
import com.ta.utdid2.android.utils.NetworkUtils;
import com.zalnolix.R;
import com.zalnolix.protocol.UserInfoResultProtocol;
import com.zalnolix.protocol.stock.StockSubscribeItemProtocol;
import com.zalnolix.protocol.stock.StockSubscribeResultProtocol;
import com.zalnolix.stock.StockSubscribeBuyActivityNew;
import com.zalnolix.stock.StockSubscribeNowActivity;
import com.zalnolix.stock.adapter.StockSubscribeAdapter;
import com.zalnolix.stock.presenter.StockSubscribeListPresenter;
import com.zalnolix.stock.presenter.view.StockSubscribeListView;
import com.zalnolix.stock.view.CountdownView;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.ZalnolixDataUtils;
import com.zalnolix.view.LoadDataView;
import com.zalnolix.view.XListView;
import com.zalnolix.widget.LoginInvalidDialog;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 股票认购
 *
 */
public class StockSubscribeFragment extends BaseFragment implements StockSubscribeListView
        , AdapterView.OnItemClickListener, XListView.IXListViewListener {

    /**
     * Request code used for both activity launches; onActivityResult only reloads when this code
     * comes back with RESULT_OK.
     */
    private static final int BUY_RESULT = 1;

    private ScrollView noticeMsgLayout;//系统维护显示的

    private TextView noticeMsgTv;

    private LinearLayout contentLayout;//正常的列表数据层

    private CountdownView countdownView;//计时器

    private TextView _TermTextView;//第多少期的标题

    private TextView subscribeTextView;//马上去认购按钮

    private LinearLayout questionLayout;

    private LinearLayout cutDownLayout;//计时器所在的布局

    private TextView hotTextView;//热度更新时间

    private ZalnolixDialog dialog;

    private StockSubscribeAdapter stockSubscribeAdapter;//列表的适配器

    private StockSubscribeListPresenter stockSubscribeListPresenter;

    /**
     * Holds amountList from the last non-maintenance response and stays null until one arrives; it
     * is passed to both launched activities.
     */
    private ArrayList<Integer> termStatus;//剩余金额
    private String tipsHint;//前端提示语

    /**
     * Seconds left on the countdown, taken from the response's countDown divided by 1000 and
     * lowered by one on each tick of countDownRunnable.
     */
    private long time = 0;//实际时间

    /**
     * Gate for countDownRunnable: a tick that finds it false does nothing, so clearing it stops
     * the countdown even if a tick is still queued.
     */
    private boolean isCountDown = false;//是否在计时中

    private XListView _SubscribeXListView;//马上去认购列表

    private LoadDataView mLoadView;

    /**
     * Price sent to the subscribe-now screen; it starts as "20" and is replaced by the first list
     * item's stockPrice whenever the response has items.
     */
    public String publicPrice = "20";

    /**
     * Runs on the looper of the thread that builds the fragment; message 1 redraws the countdown
     * from time, and message 4 marks the term ended and reloads.
     */
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // 防止报空指针异常
            if (getActivity() == null) {
                // Messages can still arrive after the fragment leaves its activity, when its views
                // and resources are no longer usable.
                return;
            }

            switch (msg.what) {
                case 1:
                    if (null != countdownView && getActivity() != null) {
                        countdownView.setTime(time);
                    }
                    break;
                // Posted once, when the countdown reaches zero; the reload fetches the term's new
                // status, which then replaces this interim title.
                case 4:
                    if (null != _TermTextView) {
                        _TermTextView.setText("认购已结束");
                    }
                    loadSubscribe();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Self-rescheduling one-second tick. Example with time = 3: the first run, posted at once,
     * shows 2; one second later it shows 1; at two seconds it shows 0, clears isCountDown and
     * posts message 4.
     */
    private final Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            if (getActivity() == null) {
                return;
            }
            if (isCountDown && null != countdownView) {
                if (time > 0) {
                    time--;
                    handler.obtainMessage(1).sendToTarget();
                    if (time > 0) {
                        // Removing pending copies before re-posting keeps at most one scheduled
                        // tick of this runnable, so the count never speeds up.
                        handler.removeCallbacks(this);
                        handler.postDelayed(this, 1000);
                    } else {
                        isCountDown = false;
                        handler.obtainMessage(4).sendToTarget();
                    }
                }
            }
        }
    };

    /**
     * The list the adapter was built on; it is cleared and refilled in place so the adapter keeps
     * the same reference, and each change must be followed by notifyDataSetChanged.
     */
    private final List<StockSubscribeItemProtocol> stockSubscribes = new ArrayList<>();

    /**
     * Only the first load drives the full-screen LoadDataView states; once showSuccessView clears
     * this flag, later reloads update the screen without the overlay.
     */
    private boolean isFirstLoad = true;

    /**
     * Kept across calls so repeated login-invalid callbacks reuse one dialog instead of stacking
     * new ones.
     */
    private AlertDialog loginInvalidDialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_stock_subscribe, container, false);
        countdownView = (CountdownView) rootView.findViewById(R.id.countdownview);
        questionLayout = (LinearLayout) rootView.findViewById(R.id.question_hot_layout);
        _TermTextView = (TextView) rootView.findViewById(R.id.termtextview);
        // Placeholder title with "--" for both values until the first response fills in the term.
        _TermTextView.setText(getString(R.string.stock_subscribe_term_hint, "--", "--"));
        subscribeTextView = (TextView) rootView.findViewById(R.id.subscribe_textview);
        cutDownLayout = (LinearLayout) rootView.findViewById(R.id.cutdown_layout);
        hotTextView = (TextView) rootView.findViewById(R.id.hot_textview);
        _SubscribeXListView = (XListView) rootView.findViewById(R.id.subscribelistview);
        // Only pull-to-refresh is enabled, which matches the empty onLoadMore.
        _SubscribeXListView.setPullLoadEnable(false);
        _SubscribeXListView.setPullRefreshEnable(true);
        _SubscribeXListView.setXListViewListener(this);
        _SubscribeXListView.setOnItemClickListener(this);
        // This hint view is shown whenever the adapter has no rows, including after a response
        // without items.
        _SubscribeXListView.setEmptyView(rootView.findViewById(R.id.subscribehinttextview));
        stockSubscribes.clear();
        stockSubscribeAdapter = new StockSubscribeAdapter(getActivity(), stockSubscribes);
        _SubscribeXListView.setAdapter(stockSubscribeAdapter);
        subscribeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), StockSubscribeNowActivity.class);
                    // The amounts are sent as strings on this path; the row-click path sends the
                    // same list as integers under a different key.
                    ArrayList<String> termStatusString = new ArrayList<>();
                    for (int i = 0; i < termStatus.size(); i++) {
                        termStatusString.add(termStatus.get(i) + "");
                    }
                    intent.putStringArrayListExtra("termStatus", termStatusString);
                    intent.putExtra("price", publicPrice);
                    intent.putExtra("tipsHint", tipsHint);
                    startActivityForResult(intent, BUY_RESULT);
                }
            }
        });
        questionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The explanation dialog for the heat lights is built on first use and then reused
                // for every later tap.
                if (dialog == null) {
                    dialog = new ZalnolixDialog.Builder(getActivity())
                            .setTitle("热度解释：")
                            .setMessage("1.绿灯:该糖卡中签卡数大于20%;\n"
                                    + "2.黄灯:该糖卡中签卡数大于10%并且小于等于20%;\n" + "3.红灯:该糖卡中签卡数大于5%并且小于等于10%;\n"
                                    + "4.黑灯:该糖卡中签卡数小于等于5%.").setCancelable(true)
                            .setNegativeButton("确定", null).create();
                }
                dialog.show();
            }
        });
        contentLayout = (LinearLayout) rootView.findViewById(R.id.content_layout);
        noticeMsgLayout = (ScrollView) rootView.findViewById(R.id.notice_msg_layout);
        noticeMsgTv = (TextView) rootView.findViewById(R.id.notice_msg_textview);
        // The inflated layout is wrapped by LoadDataView, and the wrapper, not rootView, becomes
        // the fragment's view.
        mLoadView = new LoadDataView(getActivity(), rootView);//加载数据的布局
        return mLoadView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This event is tracked on every return, before the request code and result are checked.
        StatServiceUtils.trackCustomKVEvent(getActivity(), "home_stock_click", "stock_tab_subscribe_click");
        if ((requestCode == BUY_RESULT) && (resultCode == Activity.RESULT_OK)) {
            // Uses the same stored token and user id as loadSubscribe, so that after a purchase
            // both the saved user info and the list are refreshed.
            String resultST = PreferenceUtils.getPrefString(getActivity(), "basic_st", "");
            long tempUserId = PreferenceUtils.getPrefLong(getActivity(), "basic_user_id_new", -1L);
            stockSubscribeListPresenter.getUserInfo(getActivity(), resultST, tempUserId);
            loadData();
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter is created here once the views exist; loadSubscribe also creates it on
        // demand in case it runs first.
        stockSubscribeListPresenter = new StockSubscribeListPresenter(StockSubscribeFragment.this);
        loadData();
        // The retry button on the error overlay runs the same load again.
        mLoadView.setErrorListner(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (getActivity() != null) {
            // The row comes from the list view's own adapter rather than stockSubscribes, so the
            // position is resolved by whatever adapter the list view holds.
            StockSubscribeItemProtocol itemProtocol = (StockSubscribeItemProtocol) parent.getAdapter().getItem(position);
            if (itemProtocol != null) {
                StatServiceUtils.trackCustomKVEvent(getActivity(), "home_stock_click", "stock_list_click");
                Intent intent = new Intent(getActivity(), StockSubscribeBuyActivityNew.class);
                intent.putExtra("unitid", itemProtocol.unitId);
                intent.putExtra("stockcode", itemProtocol.stockCode);
                intent.putExtra("stockname", itemProtocol.unitName);
                intent.putExtra("stockprice", itemProtocol.stockPrice);
                // Passes the Integer list directly, unlike the subscribe button, which converts it
                // to strings.
                intent.putIntegerArrayListExtra("termstatus", termStatus);
                startActivityForResult(intent, BUY_RESULT);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reload each time the fragment is shown again, so switching back to it picks up the
        // current term state.
        if (!hidden) {
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flag makes any tick already running return early, and removeCallbacks drops
        // the one that is queued.
        isCountDown = false;
        try {
            handler.removeCallbacks(countDownRunnable);
        } catch (Exception e) {

        }
    }

    /**
     * 退出应用
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "com.zalnolix.activity.exit")
    public void exitApp(String message) {
        // Only the "ALL" message finishes the host activity; any other message is ignored.
        if (message.equals("ALL")) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /**
     * 加载当前数据(重新加载一次数据)
     */
    private void loadData() {
        if (getActivity() != null) {
            loadSubscribe();
        }
    }

    /**
     * 加载认购列表
     */
    private void loadSubscribe() {
        // 处理Fragment中防止异常产生
        if (getActivity() == null) {
            return;
        }
        // Created on demand so a load can run even if it comes before onActivityCreated has set up
        // the presenter.
        if (stockSubscribeListPresenter == null) {
            stockSubscribeListPresenter = new StockSubscribeListPresenter(this);
        }
        // An empty token and a user id of -1 are the defaults when nothing is stored; the
        // presenter gets them unchanged.
        final String resultST = PreferenceUtils.getPrefString(getActivity(), "basic_st", "");
        final long tempUserId = PreferenceUtils.getPrefLong(getActivity(), "basic_user_id_new", -1L);
        stockSubscribeListPresenter.loadSubscribeList(getActivity(), resultST, tempUserId);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showLoadingView() {
        // Like the other state callbacks below, this only affects the overlay until the first
        // success, so a failed first load keeps the overlay and its retry.
        if (isFirstLoad) {
            mLoadView.loadStart();
        }
    }

    @Override
    public void showSuccessView() {
        if (isFirstLoad) {
            isFirstLoad = false;
            mLoadView.loadSuccess();
        }
    }

    @Override
    public void showFailureView() {
        if (isFirstLoad) {
            mLoadView.loadError();
        }
    }

    @Override
    public void showNotDataView() {
        if (isFirstLoad) {
            mLoadView.loadNoData();
        }
    }

    @Override
    public void showNotNetworkView() {
        if (isFirstLoad) {
            mLoadView.loadNotNetwork();
        }
    }

    @Override
    public void subscribeListFailure(String message) {

    }

    @Override
    public void subscribeListSuccess(String content) {
        if (getActivity() != null) {
            refreshSubscribeList(content);
        }
    }


    /**
     * 动态刷新列表数据
     */
    private void refreshSubscribeList(String content) {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        // The refresh indicator is stopped first, so it also stops when the JSON cannot be parsed.
        resetListview();
        // 加载Json数据
        StockSubscribeResultProtocol resultProtocol = null;
        // A syntax error leaves resultProtocol null, and the screen then keeps everything it
        // already shows.
        try {
            Gson gson = TempData.getGson();
            resultProtocol = gson.fromJson(content, StockSubscribeResultProtocol.class);
        } catch (JsonSyntaxException e) {

        }
        if (resultProtocol != null) {
            // In maintenance mode only the notice is shown; termStatus, tipsHint and the list keep
            // their previous values.
            if (resultProtocol.maintenance) {//系统公告显示对象
                noticeMsgLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                noticeMsgTv.setText(TextUtils.isEmpty(resultProtocol.notcieMsg) ? "" : resultProtocol.notcieMsg);
            } else {//非系统公告显示对象
                noticeMsgLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                /** 数字提示 */
                termStatus = resultProtocol.amountList;
                // 前端动态提示语设置
                tipsHint = resultProtocol.tipsHint;
                if (!TextUtils.isEmpty(resultProtocol.updateTime)) {
                    hotTextView.setText(String
                            .format(getString(R.string.stock_hot_hint),
                                    resultProtocol.updateTime));
                }
                // 处理数据
                if (countdownView != null) {// 认购时间处理
                    // Any running countdown is cancelled before the new state is applied, so two
                    // tick chains never both lower time.
                    isCountDown = false;
                    handler.removeCallbacks(countDownRunnable);
                    // 0 counts down to the start, 1 counts down to the end and shows the subscribe
                    // button, 2 and 3 hide the countdown, and any other value hides it and aligns
                    // the layout left.
                    switch (resultProtocol.termStatus) {
                        case 0:// 还没有开始认购
                            if (_TermTextView != null) {
                                _TermTextView.setVisibility(View.VISIBLE);
                                _TermTextView
                                        .setText(getString(R.string.stock_subscribe_term_hint,
                                                resultProtocol.termNumber + "", "开始"));
                            }
                            subscribeTextView.setVisibility(View.GONE);
                            cutDownLayout.setGravity(Gravity.CENTER);
                            // countDown is in milliseconds; integer division drops the remainder,
                            // so 90500 becomes 90 seconds.
                            time = resultProtocol.countDown;
                            time = time / 1000;
                            countdownView.setVisibility(View.VISIBLE);
                            // With no time left the view just shows 0, and no message 4 is sent,
                            // so there is no automatic reload.
                            if (time > 0) {
                                isCountDown = true;
                                handler.post(countDownRunnable);
                            } else {
                                countdownView.setTime(0);
                            }
                            break;
                        case 1: // 认购中
                            if (_TermTextView != null) {
                                _TermTextView.setVisibility(View.VISIBLE);
                                _TermTextView
                                        .setText(getString(R.string.stock_subscribe_term_hint,
                                                resultProtocol.termNumber + "", "结束"));
                            }
                            subscribeTextView.setVisibility(View.VISIBLE);
                            cutDownLayout.setGravity(Gravity.LEFT);
                            time = resultProtocol.countDown;
                            time = time / 1000;
                            countdownView.setVisibility(View.VISIBLE);
                            if (time > 0) {
                                isCountDown = true;
                                handler.post(countDownRunnable);
                            } else {
                                countdownView.setTime(0);
                            }
                            break;
                        // The title's visibility is left as it was here; only its text changes.
                        case 2: // 中签结果计算中
                            if (_TermTextView != null) {
                                _TermTextView.setText("中签结果计算中");
                            }
                            cutDownLayout.setGravity(Gravity.CENTER);
                            subscribeTextView.setVisibility(View.GONE);
                            countdownView.setTime(0);
                            countdownView.setVisibility(View.GONE);
                            break;
                        case 3: // 已公布
                            if (_TermTextView != null) {
                                _TermTextView.setText("已公布中签结果");
                            }
                            countdownView.setTime(0);
                            countdownView.setVisibility(View.GONE);
                            subscribeTextView.setVisibility(View.GONE);
                            cutDownLayout.setGravity(Gravity.CENTER);
                            break;
                        default:
                            countdownView.setTime(0);
                            countdownView.setVisibility(View.GONE);
                            subscribeTextView.setVisibility(View.GONE);
                            cutDownLayout.setGravity(Gravity.LEFT);
                            break;
                    }
                }
                // 动态加载认购列表
                if (stockSubscribeAdapter != null) {
                    // The list is cleared first, so a response with null or empty items leaves the
                    // list empty and shows the empty view.
                    stockSubscribes.clear();
                    if (resultProtocol.items != null && resultProtocol.items.size() > 0) {
                        // Only the first item's price is kept for the subscribe-now screen.
                        publicPrice = resultProtocol.items.get(0).stockPrice;
                        stockSubscribes.addAll(resultProtocol.items);
                    }
                    stockSubscribeAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void userInfoFailure(String message) {

    }

    @Override
    public void userInfoSuccess(String content) {
        if (getActivity() != null) {
            UserInfoResultProtocol userInfo = null;
            // A parse failure leaves userInfo null, and nothing is saved.
            try {
                Gson gson = TempData.getGson();
                userInfo = gson.fromJson(content, UserInfoResultProtocol.class);
            } catch (JsonSyntaxException e) {

            }
            if (userInfo != null) {
                // The saved data is replaced only when the response parsed.
                ZalnolixDataUtils.saveUserInfo(getActivity(), userInfo);
            }
        }
    }

    @Override
    public void loginInvalid(String message) {
        try {
            // 避免弹出多个弹窗口
            if (loginInvalidDialog == null) {
                if (getActivity() != null) {
                    loginInvalidDialog = new LoginInvalidDialog(getActivity()).create();
                }
            }
            // An already visible dialog is left alone; otherwise it shows the latest message.
            if (loginInvalidDialog != null && !loginInvalidDialog.isShowing()) {
                loginInvalidDialog.setMessage(message);
                loginInvalidDialog.show();
            }
        } catch (Exception e) {
            // Any failure while building or showing the dialog is reported instead of thrown.
            ErrorUtils.uploadException(getActivity(), "弹出失效提示异常.", e);
        }
    }

    @Override
    public void onRefresh() {
        if (getActivity() != null) {
            // Without a network the current list is kept; the indicator stops and a toast is shown.
            if (!NetworkUtils.isConnected(getActivity())) {//判断当前的网络状态
                resetListview();
                ToastUtils.showLongToast(getActivity(), "未连接到网络.");
            } else {
                // 刷新时，刷新数据及界面
                stockSubscribes.clear();
                stockSubscribeAdapter.notifyDataSetChanged();
                loadData();
            }
        }
    }

    @Override
    public void onLoadMore() {

    }

    private void resetListview() {
        if (null != _SubscribeXListView) {
            // Called after each list response and on an offline refresh, so the pull indicator
            // never stays spinning.
            _SubscribeXListView.stopAll();
        }
    }
}
