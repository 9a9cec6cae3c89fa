/*
 * Shows the user's subscription history as a paged pull-to-refresh list, fetching 20 rows per page
 * through StockSubscribeHistoryPresenter, whose replies come back through the
 * StockSubscribeHistoryListView methods. onActivityCreated wires the views, then creates the
 * presenter and adapter, and requests page 1. Refresh and retry restart at page 1; pull-up
 * requests the next page. Whether more pages exist comes from the reply's hasNext(). Rows
 * delivered as cache are tracked so that the following network reply can swap them out.
 */
package com.zalnolix.stock.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonSyntaxException;
import com.fenrarel.utils.ErrorUtils;
import com.fenrarel.utils.PreferenceUtils;
import com.fenrarel.utils.StatServiceUtils;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.R;
import com.zalnolix.protocol.stock.StockSubscribeHistoryItemProtocol;
import com.zalnolix.protocol.stock.StockSubscribeHistoryResultProtocol;
import com.zalnolix.stock.adapter.StockSubscribeHistoryAdapter;
import com.zalnolix.stock.presenter.StockSubscribeHistoryPresenter;
import com.zalnolix.stock.presenter.view.StockSubscribeHistoryListView;
import com.zalnolix.util.DateUtils;
import com.zalnolix.util.TempData;
import com.zalnolix.view.LoadDataView;
import com.zalnolix.view.XListView;
import com.zalnolix.widget.LoginInvalidDialog;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class NewStockSubscribeHistoryFragment extends Fragment implements StockSubscribeHistoryListView, XListView.IXListViewListener {
    private XListView historyXListView;//历史list
    /**
     * This final list is shared with the adapter and changed in place; each change is followed by
     * notifyDataSetChanged.
     */
    private final List<StockSubscribeHistoryItemProtocol> stockSubscribeHistories = new ArrayList<>();//历史list
    private StockSubscribeHistoryAdapter stockSubscribeHistoryAdapter;//历史适配器
    private StockSubscribeHistoryPresenter stockSubscribeHistoryPresenter;
    private LoadDataView mLoadView;//加载
    private View view;
    /**
     * Cleared only by showSuccessView, which loginInvalid also calls. While it is true, failures
     * and the show*View callbacks switch the full-screen mLoadView; after that only the list
     * itself reacts.
     */
    private boolean isFirstLoad = true;     //是否第一次加载（控制网络加载效果）
    /**
     * Overwritten by every loadHistoryList call before its reply arrives, so the default true is
     * never used for a reply.
     */
    private boolean loadMore = true; //是否加载更多
    /**
     * 1-based page number. Load-more raises it, a refresh sets it to 1, and historyListFailure
     * lowers it again.
     */
    private int historyPage = 1;//历史记录页码
    private AlertDialog loginInvalidDialog = null;//登录失效弹窗
    /**
     * Rows from the last reply flagged isCache, which the next network reply removes (matched by
     * equals) before adding its own rows.
     */
    private final List<StockSubscribeHistoryItemProtocol> cacheList = new ArrayList<>();//缓存

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field because initViews looks up its children through it.
        view = inflater.inflate(R.layout.fragment_new_stock_subscribe_history, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must come first, because initData attaches the adapter to historyXListView.
        initViews();
        initData();
    }

    private void initViews() {
        mLoadView = ZalnolixUtil.initLoadDataView(getActivity(), view.findViewById(R.id.fl_load_data), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads page 1 with forceGone true, the same as a pull-to-refresh.
                loadHistoryList(false, true);
            }
        });

        // 历史记录
        view.findViewById(R.id.ll_history).setVisibility(View.VISIBLE);
        historyXListView = (XListView) view.findViewById(R.id.xlv_list);
        // Shows the time that loadHistoryList saved under this key, or an empty string at first.
        historyXListView.setRefreshTime(PreferenceUtils.getPrefString(getActivity(), "listview_refresh9", ""));
        // The footer is enabled only after a reply's hasNext() is true.
        historyXListView.setPullLoadEnable(false);
        historyXListView.setPullRefreshEnable(true);
        historyXListView.setXListViewListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        //统计
        StatServiceUtils.trackCustomKVEvent(getActivity(), "home_stock_click", "stock_record_tab_history_click");
        stockSubscribeHistoryPresenter = new StockSubscribeHistoryPresenter(this);
        stockSubscribeHistoryAdapter = new StockSubscribeHistoryAdapter(getActivity(), R.layout.item_new_stock_subscribe_history, stockSubscribeHistories);
        historyXListView.setAdapter(stockSubscribeHistoryAdapter);
        // Initial request: page 1, forceGone false.
        loadHistoryList(false, false);
    }

    //----------------数据回调函数---------------------
    @Override
    public void historyListFailure(String message) {
        if (isFirstLoad) {
            mLoadView.loadError();
        }
        // Rolls back a failed load-more. For example, a request for page 3 fails, the page becomes
        // 2, and the next pull-up retries page 3. Page 1 is never lowered.
        if (historyPage > 1) {
            historyPage--;
        }
        resetHistoryListView();
    }

    @Override
    public void historyListSuccess(String content, boolean isCache) {
        // Stops the list animations before parsing, so a bad reply still ends them.
        resetHistoryListView();
        refreshHistoryList(content, isCache);
    }

    @Override
    public void historyListSuccess(String content) {
        resetHistoryListView();
        StockSubscribeHistoryResultProtocol resultProtocol = null;
        try {
            resultProtocol = TempData.getGson().fromJson(content, StockSubscribeHistoryResultProtocol.class);
        } catch (JsonSyntaxException e) {
            // 解析失败时忽略
        }
        // Malformed JSON leaves the result null; apart from stopping the animations, nothing
        // changes.
        if (resultProtocol != null) {
            if (!loadMore) {//如果不是加载更多，清空之前的数据
                stockSubscribeHistories.clear();
            }

            if (resultProtocol.items != null && stockSubscribeHistoryAdapter != null) {
                stockSubscribeHistories.addAll(resultProtocol.items);
                stockSubscribeHistoryAdapter.notifyDataSetChanged();
            }


            if (historyXListView != null) {
                // The server's hasNext() decides whether pull-up stays available.
                historyXListView.setPullLoadEnable(resultProtocol.hasNext());  //代表是否有下一页（后面有没有需要加载）
            }
             /* ---------------显示内容----------- */
            if (stockSubscribeHistories.size() == 0) {
                mLoadView.loadNoData();
            } else {
                mLoadView.loadSuccess();
            }
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void loginInvalid(String message) {
        // Clears the first-load overlay before the dialog is shown.
        showSuccessView();
        try {
            if (loginInvalidDialog == null && getActivity() != null) {
                // The dialog is created once and reused. It is not shown again while it is already
                // open.
                loginInvalidDialog = new LoginInvalidDialog(getActivity()).create();
            }
            if (loginInvalidDialog != null && !loginInvalidDialog.isShowing()) {
                loginInvalidDialog.setMessage(message);
                loginInvalidDialog.show();
            }
        } catch (Exception e) {
            // Failures while showing the dialog are reported, not thrown.
            ErrorUtils.uploadException(getActivity(), "弹出失效提示异常.", e);
        }
    }

    @Override
    public void showLoadingView() {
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

    //----------------XListView回调函数----------------
    @Override
    public void onRefresh() {
        loadHistoryList(false, true);
    }

    @Override
    public void onLoadMore() {
        //统计
        StatServiceUtils.trackCustomKVEvent(getActivity(), "home_stock_click", "stock_record_more");
        loadHistoryList(true, false);
    }

    /**
     * 刷新ListView结束状态
     */
    private void resetHistoryListView() {
        if (historyXListView != null) {
            // Ends both the pull-refresh and load-more states.
            historyXListView.stopAll();
        }
    }

    /**
     * 刷新数据
     */
    private void refreshHistoryList(String content, boolean isCache) {
        StockSubscribeHistoryResultProtocol resultProtocol = null;
        try {
            resultProtocol = TempData.getGson().fromJson(content, StockSubscribeHistoryResultProtocol.class);
        } catch (JsonSyntaxException e) {
            // 解析失败时忽略
        }
        /*---------------加载历史数据----------- */
        if (resultProtocol != null && resultProtocol.items != null) {
            if (!loadMore) {//如果不是加载更多，清空之前的数据
                stockSubscribeHistories.clear();
            }
            // Example for load-more: 20 rows are listed. A cache reply for page 2 adds 20, giving
            // 40. The network reply for page 2 first removes those 20 cache rows and then adds 20
            // fresh ones, still 40.
            if (isCache) {
                cacheList.clear();
                cacheList.addAll(resultProtocol.items);
                stockSubscribeHistories.addAll(cacheList);
            } else {
                stockSubscribeHistories.removeAll(cacheList);
                stockSubscribeHistories.addAll(resultProtocol.items);
            }
            stockSubscribeHistoryAdapter.notifyDataSetChanged();
        }
        // Unlike the block above, this also runs when parsing fails; a null result turns the
        // footer off.
        if (historyXListView != null) {
            historyXListView.setPullLoadEnable(resultProtocol != null && resultProtocol.hasNext());  //代表是否有下一页（后面有没有需要加载）
        }
        /*---------------显示内容----------- */
        if (stockSubscribeHistories.size() == 0) {
            mLoadView.loadNoData();
        } else {
            mLoadView.loadSuccess();
        }
    }

    /**
     * 加载申购历史记录
     *
     * @param loadMore  是否加载更多
     * @param forceGone 是否是手动刷新
     */
    private void loadHistoryList(Boolean loadMore, boolean forceGone) {
        // Read later by the reply callbacks to choose between clearing and appending.
        this.loadMore = loadMore;
        // Cache rows of an earlier request are not replaced by this one, so they stay listed.
        cacheList.clear();
        if (loadMore) {
            historyPage++;
        } else {
            historyPage = 1;
        }

        if (historyXListView != null) {
            // The refresh time is saved so that a rebuilt view can show it in initViews.
            String currentTime = DateUtils.getCurrentTime("HH:mm:ss");
            historyXListView.setRefreshTime(currentTime);
            if (getActivity() != null) {
                PreferenceUtils.setPrefString(getActivity(), "listview_refresh9", currentTime);
            }
        }
        if (stockSubscribeHistoryPresenter != null) {
            // Every request carries the value under basic_st and the stored user id, which
            // defaults to -1 when none is saved.
            String resultST = PreferenceUtils.getPrefString(getActivity(), "basic_st", "");
            long tempUserId = PreferenceUtils.getPrefLong(getActivity(), "basic_user_id_new", -1L);
            // Requests historyPage with 20 rows per page.
            stockSubscribeHistoryPresenter.loadHistoryList(getActivity(),
                    resultST,
                    tempUserId,
                    historyPage,
                    20,
                    forceGone);
        }
    }

}
