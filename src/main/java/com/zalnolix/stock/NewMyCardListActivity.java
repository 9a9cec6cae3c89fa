/*
 * Shows the user's held cards as a paged list, filtered by a name search box and a role chosen
 * from a popup. Every load goes through getHolds, which fills the shared params map and asks
 * StockListPresenter for a page. The presenter answers through onSuccess, onFailure or tgtInvalid.
 * onSuccess either replaces the rows or appends them and decides whether load-more stays enabled.
 * The isListViewLoding flag lets only one pull-to-refresh or load-more run at a time and is
 * cleared in resetListView when any answer arrives. Typing schedules a search one second after the
 * last change on a shared Handler, and onDestroy cancels any pending one.
 */
package com.zalnolix.stock;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fenrarel.utils.StatServiceUtils;
import com.fenrarel.utils.ZalnolixUtil;
import com.ta.utdid2.android.utils.NetworkUtils;
import com.tencent.stat.StatService;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.entity.OptionItem;
import com.zalnolix.entity.StockList;
import com.zalnolix.stock.adapter.PopWindowAdapter;
import com.zalnolix.stock.adapter.StockListAdapter;
import com.zalnolix.stock.presenter.StockListPresenter;
import com.zalnolix.stock.presenter.model.StockListImpl;
import com.zalnolix.util.DateUtils;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.view.LoadDataView;
import com.zalnolix.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的持卡列表页面
 */
public class NewMyCardListActivity extends BaseActivity implements
        View.OnClickListener, XListView.IXListViewListener, StockListImpl {
    /**
     * The role filter choices; each id is sent as the "role" parameter, with "3" meaning no filter
     * and matching the default of selectRoleType.
     */
    private static final ArrayList<OptionItem> optionItems = new ArrayList<OptionItem>() {
        {
            add(new OptionItem("3", "全部", false));
            add(new OptionItem("0", "知府", false));
            add(new OptionItem("1", "大糖块", false));
            add(new OptionItem("2", "其它", false));
        }
    };

    private XListView mShowList;
    private LoadDataView loadDataView;
    private boolean refreshPullDown = false;
    /**
     * Starts true so pull gestures are ignored until the first response arrives; resetListView
     * sets it false.
     */
    private boolean isListViewLoding = true;
    private StockListPresenter stockListPresenter;
    private StockListAdapter stockListAdapter;
    private HashMap<String, String> params;
    private String st;
    private ArrayList<StockList.RowsEntity> rowsData = new ArrayList<>();
    /**
     * count is a request sequence number, increased on every getHolds call. pageno is the last
     * page that loaded successfully.
     */
    private int count = 0, pageno = 1;
    private final int PAGESIZE = 15;
    /**
     * Static, so it is shared by every instance of this screen; onDestroy must remove
     * searchRunnable or a queued search would run after the screen is gone.
     */
    private static Handler handler = new Handler();
    private EditText mEtSearch;
    private ImageView mIvClear, topRightImageView;
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            // A search reloads from page 1 and is marked as a filtered load.
            getHolds(true, false, false, true);
        }
    };
    private PopupWindow screenPopupWindow;
    private PopWindowAdapter optionAdapter;
    private String selectRoleType = "3";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_my_card_list);
        initViews();
        setTopBackListener();
        setTopTitle(getString(R.string.card_list_string1));
        // initData must run after initViews: it creates the presenter and the params map that
        // getHolds uses, and getHolds also reads the search field found in initViews.
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.trackBeginPage(this, "糖卡-我的持卡列表");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.trackEndPage(this, "糖卡-我的持卡列表");
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(searchRunnable);
        super.onDestroy();
    }

    private void initViews() {
        loadDataView = ZalnolixUtil.initLoadDataView(this, findViewById(R.id.xlv_new_my_card_list), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getHolds(true, false, false, false);
            }
        }).setNoDataText("暂无糖卡").setLikeImageResource(R.mipmap.no_stock);
        mShowList = (XListView) findViewById(R.id.xlv_new_my_card_list);
        if (mShowList != null) {
            mShowList.setPullLoadEnable(false);
            mShowList.setPullRefreshEnable(true);
            mShowList.setXListViewListener(this);
            // Shows the last refresh time saved by resetListView under the same preference key, so
            // the time survives across visits.
            mShowList.setRefreshTime(PreferenceUtils.getPrefString(this, "listview_refresh14", ""));
            stockListAdapter = new StockListAdapter(this, rowsData);
            mShowList.setAdapter(stockListAdapter);
        }
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mIvClear = (ImageView) findViewById(R.id.iv_clear);
        topRightImageView = (ImageView) findViewById(R.id.top_right_imageview);
        topRightImageView.setImageResource(R.mipmap.staple);
        topRightImageView.setVisibility(View.VISIBLE);
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (mIvClear != null) {
                    mIvClear.setVisibility(TextUtils.isEmpty(charSequence) ? View.GONE : View.VISIBLE);
                }
                // Counts an analytics event on every text change, not once per search.
                StatServiceUtils.trackCustomKVEvent(NewMyCardListActivity.this, "home_stock_click", "my_stocks_search_click");
                // Debounce: search one second after the last keystroke
                handler.removeCallbacks(searchRunnable);
                handler.postDelayed(searchRunnable, 1000);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        if (mIvClear != null) {
            mIvClear.setOnClickListener(this);
        }
        if (topRightImageView != null) {
            topRightImageView.setOnClickListener(this);
        }
    }

    /**
     * The session token is read once here and reused for every request on this screen.
     */
    private void initData() {
        stockListPresenter = new StockListPresenter(this);
        st = PreferenceUtils.getPrefString(this, "basic_st", "");
        params = new HashMap<>();
        getHolds(true, false, false, false);
    }

    private void getHolds(boolean isRefresh, boolean loadCache, boolean isAdd, boolean isScreen) {
        // The loading state is shown only when refreshPullDown is set, and never for a load-more,
        // which keeps the rows already on screen.
        if (refreshPullDown && loadDataView != null && !isAdd) {
            loadDataView.loadStart();
        }
        // A refresh requests page 1 and load-more requests the next page. pageno advances only
        // when a response arrives.
        int requestPageno;
        if (isRefresh) {
            requestPageno = 1;
        } else {
            // Example: after page 1 has loaded, pageno is 1 and load-more asks for page 2. If that
            // request fails, pageno stays 1, so the next load-more asks for page 2 again.
            requestPageno = pageno + 1;
        }
        params.put("pageno", String.valueOf(requestPageno));
        params.put("pagesize", String.valueOf(PAGESIZE));
        params.put("name", mEtSearch.getText().toString().trim());//糖卡名字
        params.put("role", selectRoleType);//角色筛选，3 为全部
        // The same params map is reused, so every key is rewritten on each call; only the four
        // keys above are put.
        stockListPresenter.getHolds(this, st, params, loadCache, isAdd, isScreen, ++count);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_clear:
                if (mEtSearch != null) {
                    // Clearing the text fires onTextChanged, which hides the clear icon and
                    // schedules a fresh search.
                    mEtSearch.setText("");
                }
                break;
            case R.id.top_right_imageview:
                StatServiceUtils.trackCustomKVEvent(this, "home_stock_click", "my_stocks_screen_click");
                openScreenOption();
                break;
            default:
                break;
        }
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void onSuccess(String content, boolean isAdd, boolean isScreen, int count) {
        // Empty content shows the no-data state but leaves any rows already in the adapter in
        // place.
        if (TextUtils.isEmpty(content)) {
            resetListView();
            if (loadDataView != null) {
                loadDataView.loadNoData();
            }
        } else {
            if (loadDataView != null) {
                loadDataView.loadSuccess();
            }
            resetListView();
            StockList stockList = ZalnolixUtil.fromJson(this, content, StockList.class);
            // A refresh, search or filter replaces the list, so the old rows are cleared before
            // parsing is checked; if parsing yields null, the list is left empty and pageno is
            // unchanged.
            if (!isAdd) {
                rowsData.clear();
                stockListAdapter.notifyDataSetChanged();
            }
            if (stockList != null) {
                // Example: with pageno 2, a successful load-more sets it to 3, while any
                // non-append load resets it to 1.
                pageno = isAdd ? pageno + 1 : 1;
                if (stockList.getRows() == null || stockList.getRows().size() == 0) {
                    // No rows on a fresh load means nothing to show. No rows on a load-more means
                    // the end was reached, so load-more is switched off.
                    if (rowsData.size() == 0) {
                        loadDataView.loadNoData();
                    } else {
                        mShowList.setPullLoadEnable(false);
                    }
                } else {
                    if (mShowList != null && stockList.getRows() != null) {
                        // A full page of 15 rows suggests more may follow; a short page, such as 9
                        // rows, turns load-more off.
                        mShowList.setPullLoadEnable(stockList.getRows().size() == PAGESIZE);
                    }
                    rowsData.addAll(stockList.getRows());
                    stockListAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onFailure(String message) {
        resetListView();
        if (loadDataView != null) {
            loadDataView.loadError();
        }
        ToastUtils.showLongToast(this, message);
    }

    @Override
    public void tgtInvalid(String message) {
        showLoginOther(message);
    }


    /**
     * 下拉刷新，重新加载数据
     */
    @Override
    public void onRefresh() {
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.showLongToast(this, "未连接到网络.");
            mShowList.stopAll();
        } else {
            if (!isListViewLoding) {
                // Load-more is disabled during a refresh so a load-more cannot start while the
                // refresh is still running.
                mShowList.setPullLoadEnable(false);
                isListViewLoding = true;
                getHolds(true, false, false, false);
            }
        }
    }

    /**
     * 加载更多数据
     */
    @Override
    public void onLoadMore() {
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.showLongToast(this, "未连接到网络.");
            mShowList.stopAll();
        } else {
            if (!isListViewLoding) {
                isListViewLoding = true;
                getHolds(false, false, true, false);
            }
        }
    }

    /**
     * 重置listview
     */
    private void resetListView() {
        // Called from both result callbacks so that pull gestures work again after any answer; the
        // time it stores is what initViews reads on the next visit.
        isListViewLoding = false;
        if (mShowList != null) {
            mShowList.stopAll();
            String currentTime = DateUtils.getCurrentTime("HH:mm:ss");
            mShowList.setRefreshTime(currentTime);
            PreferenceUtils.setPrefString(this, "listview_refresh14", currentTime);
        }
    }

    /**
     * 筛选弹窗
     */
    private void openScreenOption() {
        // The popup is built once and reused. It fills the screen, takes focus and dims the
        // content behind it with a semi-transparent backdrop.
        if (screenPopupWindow == null) {
            View popView = getLayoutInflater().inflate(R.layout.popwindow_style2, null);
            ListView listView = (ListView) popView.findViewById(R.id.option_listView);
            screenPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            screenPopupWindow.setOutsideTouchable(true);
            screenPopupWindow.setBackgroundDrawable(new ColorDrawable(0x88000000));
            screenPopupWindow.setAnimationStyle(0);
            optionAdapter = new PopWindowAdapter(this, optionItems);
            listView.setAdapter(optionAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    Object object = adapterView.getAdapter().getItem(position);
                    if (object instanceof OptionItem) {
                        OptionItem option = (OptionItem) object;
                        // Picking the role already in use only closes the popup; a different role
                        // is tracked and reloads page 1 as a filtered load.
                        if (!option.id.equals(selectRoleType)) {
                            selectRoleType = option.id;
                            if ("3".equals(selectRoleType)) {
                                StatServiceUtils.trackCustomKVEvent(NewMyCardListActivity.this, "home_stock_click", "stocks_screen_all_click");
                            } else if ("0".equals(selectRoleType)) {
                                StatServiceUtils.trackCustomKVEvent(NewMyCardListActivity.this, "home_stock_click", "stocks_screen_zhifu_click");
                            } else if ("1".equals(selectRoleType)) {
                                StatServiceUtils.trackCustomKVEvent(NewMyCardListActivity.this, "home_stock_click", "stocks_screen_tangkuai_click");
                            } else {
                                StatServiceUtils.trackCustomKVEvent(NewMyCardListActivity.this, "home_stock_click", "stocks_screen_other_click");
                            }
                            getHolds(true, false, false, true);
                        }
                        optionAdapter.notifyDataSetChanged();
                        if (screenPopupWindow != null && screenPopupWindow.isShowing()) {
                            screenPopupWindow.dismiss();
                        }
                    }
                }
            });
            if (popView != null) {
                // Taps on the dimmed area outside the list land on the popup's root view and close
                // the popup.
                popView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (screenPopupWindow != null && screenPopupWindow.isShowing()) {
                            screenPopupWindow.dismiss();
                        }
                    }
                });
            }
        }
        if (!screenPopupWindow.isShowing()) {
            // Marks the current role in the list each time before showing, then drops the popup
            // below the title bar.
            optionAdapter.setSelectId(selectRoleType);
            screenPopupWindow.showAsDropDown(findViewById(R.id.rl_title));
        }
    }
}
