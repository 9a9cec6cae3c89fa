/*
 * Shows the user's current subscription records as a paged pull-to-refresh list, fetching 20 rows
 * per page through StockSubscribeCurrentPresenter and receiving the results through the
 * StockSubscribeCurrentListView callbacks. onActivityCreated builds the views, then the presenter
 * and adapter, and starts loading page 1. Pull-to-refresh and the retry button reload page 1;
 * pull-up asks for the next page. The loadMore and currentPage values set when a request is made
 * decide whether its reply clears or appends. Rows tagged as cache are remembered so that the
 * later network reply for the same page can replace them.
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
import com.zalnolix.protocol.stock.StockSubscribeCurrentItemProtocol;
import com.zalnolix.stock.adapter.StockSubscribeCurrentAdapter;
import com.zalnolix.stock.presenter.StockSubscribeCurrentPresenter;
import com.zalnolix.stock.presenter.view.StockSubscribeCurrentListView;
import com.zalnolix.util.DateUtils;
import com.zalnolix.util.TempData;
import com.zalnolix.view.LoadDataView;
import com.zalnolix.view.XListView;
import com.zalnolix.widget.LoginInvalidDialog;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class NewStockSubscribeCurrentFragment extends Fragment implements StockSubscribeCurrentListView, XListView.IXListViewListener {
    private XListView currentXListView;//当前list
    /**
     * The adapter is given this final list and reads it in place, so every change here is followed
     * by notifyDataSetChanged.
     */
    private final List<StockSubscribeCurrentItemProtocol.RowsEntity> stockSubscribecurrents = new ArrayList<>();//当前list
    private StockSubscribeCurrentAdapter stockSubscribeCurrentAdapter;//当前适配器
    private StockSubscribeCurrentPresenter stockSubscribeCurrentPresenter;
    private LoadDataView mLoadView;//加载
    private View view;
    /**
     * Only showSuccessView clears this flag, directly or through loginInvalid. Until then the
     * show*View callbacks and failures drive the full-screen mLoadView; after that they leave it
     * alone.
     */
    private boolean isFirstLoad = true;     //是否第一次加载（控制网络加载效果）
    /**
     * Each loadCurrentList call sets this and the reply callbacks read it. The first load passes
     * false, so the initial true is never used for a reply.
     */
    private boolean loadMore = true; //是否加载更多
    /**
     * 1-based page sent to the presenter. Load-more increments it, a refresh resets it to 1, and a
     * failure steps it back.
     */
    private int currentPage = 1;//当前记录页码
    private AlertDialog loginInvalidDialog = null;//登录失效弹窗
    /**
     * Holds the rows from the last reply flagged isCache, so that the following network reply can
     * remove them (matched by equals) before it adds its own rows.
     */
    private final List<StockSubscribeCurrentItemProtocol.RowsEntity> cacheList = new ArrayList<>();//缓存

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept because initViews finds its children through it.
        view = inflater.inflate(R.layout.fragment_new_stock_subscribe_history, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run first, because initData sets the adapter on currentXListView.
        initViews();
        initData();
    }

    private void initViews() {
        // Tapping retry in the load view reloads page 1 with forceGone true, the same as a
        // pull-to-refresh.
        mLoadView = ZalnolixUtil.initLoadDataView(getActivity(), view.findViewById(R.id.fl_load_data), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCurrentList(false, true);
            }
        });

        // 历史记录
        view.findViewById(R.id.ll_history).setVisibility(View.VISIBLE);
        currentXListView = (XListView) view.findViewById(R.id.xlv_list);
        // Shows the time that loadCurrentList saved under this key, or an empty string before any
        // load.
        currentXListView.setRefreshTime(PreferenceUtils.getPrefString(getActivity(), "listview_refresh19", ""));
        // The load-more footer stays off until a reply reports more rows than are listed.
        currentXListView.setPullLoadEnable(false);
        currentXListView.setPullRefreshEnable(true);
        currentXListView.setXListViewListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        //统计
        StatServiceUtils.trackCustomKVEvent(getActivity(), "home_stock_click", "stock_record_tab_present_click");
        stockSubscribeCurrentPresenter = new StockSubscribeCurrentPresenter(this);
        stockSubscribeCurrentAdapter = new StockSubscribeCurrentAdapter(getActivity(), R.layout.item_new_stock_subscribe_history, stockSubscribecurrents);
        currentXListView.setAdapter(stockSubscribeCurrentAdapter);
        // The first request is for page 1 with forceGone false.
        loadCurrentList(false, false);
    }

    //----------------数据回调函数---------------------
    @Override
    public void currentListFailure(String message) {
        if (isFirstLoad) {
            mLoadView.loadError();
        }
        // This undoes the increment from a failed load-more. For example, a load of page 4 fails
        // and the page goes back to 3, so the next pull-up asks for page 4 again. A failed refresh
        // leaves the page at 1.
        if (currentPage > 1) {
            currentPage--;
        }
        resetCurrentListView();
    }

    @Override
    public void currentListSuccess(String content, boolean isCache) {
        // The header and footer animations are stopped before parsing, so they end even when the
        // JSON is malformed.
        resetCurrentListView();
        refreshCurrentList(content, isCache);
    }

    @Override
    public void currentListSuccess(String content) {
        resetCurrentListView();
        StockSubscribeCurrentItemProtocol resultProtocol = null;
        try {
            resultProtocol = TempData.getGson().fromJson(content, StockSubscribeCurrentItemProtocol.class);
        } catch (JsonSyntaxException e) {
            // 解析失败时忽略
        }
        // On malformed JSON the result stays null and nothing else changes.
        if (resultProtocol != null) {
            if (!loadMore) {//如果不是加载更多，清空之前的数据
                stockSubscribecurrents.clear();
            }

            if (resultProtocol.getRows() != null && stockSubscribeCurrentAdapter != null) {
                stockSubscribecurrents.addAll(resultProtocol.getRows());
                stockSubscribeCurrentAdapter.notifyDataSetChanged();
            }

            if (currentXListView != null) {
                // Example: total 45. After page 2 there are 40 rows, so the footer stays enabled.
                // After page 3 there are 45 rows, so it is turned off.
                currentXListView.setPullLoadEnable(stockSubscribecurrents.size() != resultProtocol.getTotal());  //代表是否有下一页（后面有没有需要加载）
            }
             /* ---------------显示内容----------- */
            if (stockSubscribecurrents.size() == 0) {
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
        // The first-load overlay is dismissed first, so the dialog is not shown over a spinner.
        showSuccessView();
        try {
            if (loginInvalidDialog == null && getActivity() != null) {
                // The dialog is built once and reused. It is not shown again while it is already
                // open.
                loginInvalidDialog = new LoginInvalidDialog(getActivity()).create();
            }
            if (loginInvalidDialog != null && !loginInvalidDialog.isShowing()) {
                loginInvalidDialog.setMessage(message);
                loginInvalidDialog.show();
            }
        } catch (Exception e) {
            // Errors from creating or showing the dialog are reported rather than thrown.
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
        loadCurrentList(false, true);
    }

    @Override
    public void onLoadMore() {
        //统计
        StatServiceUtils.trackCustomKVEvent(getActivity(), "home_stock_click", "stock_record_more");
        loadCurrentList(true, false);
    }

    /**
     * 刷新ListView结束状态
     */
    private void resetCurrentListView() {
        if (currentXListView != null) {
            // Ends both the pull-refresh header and the load-more footer states.
            currentXListView.stopAll();
        }
    }

    /**
     * 刷新数据
     */
    private void refreshCurrentList(String content, boolean isCache) {
        StockSubscribeCurrentItemProtocol resultProtocol = null;
        try {
            resultProtocol = TempData.getGson().fromJson(content, StockSubscribeCurrentItemProtocol.class);
        } catch (JsonSyntaxException e) {
            // 解析失败时忽略
        }
        /*---------------加载数据----------- */
        if (resultProtocol != null && resultProtocol.getRows() != null) {
            if (!loadMore) {//如果不是加载更多，清空之前的数据
                stockSubscribecurrents.clear();
            }
            // Example for load-more: 20 rows are listed. A cache reply for page 2 adds 20 more and
            // records them, giving 40. The network reply for page 2 removes those 20 and adds its
            // own 20, leaving 40 rows with no duplicates.
            if (isCache) {
                cacheList.clear();
                cacheList.addAll(resultProtocol.getRows());
                stockSubscribecurrents.addAll(cacheList);
            } else {
                stockSubscribecurrents.removeAll(cacheList);
                stockSubscribecurrents.addAll(resultProtocol.getRows());
            }
            stockSubscribeCurrentAdapter.notifyDataSetChanged();
            if (currentXListView != null) {
                // Example: total 50 with 40 listed enables the footer; at 50 it is turned off.
                currentXListView.setPullLoadEnable(resultProtocol.getTotal() > stockSubscribecurrents.size());  //代表是否有下一页（后面有没有需要加载）
            }
            /*---------------显示内容----------- */
            if (stockSubscribecurrents.size() == 0) {
                mLoadView.loadNoData();
            } else {
                mLoadView.loadSuccess();
            }
        }
    }

    /**
     * 加载当前申购记录
     *
     * @param loadMore  是否加载更多
     * @param forceGone 是否是手动刷新
     */
    private void loadCurrentList(Boolean loadMore, boolean forceGone) {
        // Saved for the reply callbacks, which arrive later.
        this.loadMore = loadMore;
        // Cache rows of an earlier request are not replaced by this one, so they stay listed.
        cacheList.clear();
        if (loadMore) {
            currentPage++;
        } else {
            currentPage = 1;
        }

        if (currentXListView != null) {
            // The refresh time is saved so that the next time the view is built it can show it.
            String currentTime = DateUtils.getCurrentTime("HH:mm:ss");
            currentXListView.setRefreshTime(currentTime);
            if (getActivity() != null) {
                PreferenceUtils.setPrefString(getActivity(), "listview_refresh19", currentTime);
            }
        }
        if (stockSubscribeCurrentPresenter != null) {
            // The value under basic_st and the stored user id go with every request. The user id
            // falls back to -1 when none is saved.
            String resultST = PreferenceUtils.getPrefString(getActivity(), "basic_st", "");
            long tempUserId = PreferenceUtils.getPrefLong(getActivity(), "basic_user_id_new", -1L);
            // Asks for currentPage with 20 rows per page.
            stockSubscribeCurrentPresenter.loadCurrentList(getActivity(),
                    resultST,
                    tempUserId,
                    currentPage,
                    20,
                    forceGone);
        }
    }

}
