/*
 * Shows the paged product list for one category, sorted by the order and sort chosen in
 * SubscribeFragment. Each request goes through SubscribePresenter, which answers through
 * getSubscribeSuccess or getSubscribeFailue. Success appends a page to subscribeList and turns
 * load-more on only when the page came back full. The sort choice arrives in two ways: by setOrder
 * on the visible page, or by comparing against SubscribeFragment's static fields when the page
 * becomes visible. Either path resets the paging to offset 0 and refetches. Pull-to-refresh also
 * restarts at offset 0, while load-more moves offset forward by limit. Tapping an item opens
 * HQDetailsActivity for that product.
 */
package com.fenrarel.hq.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.JsonSyntaxException;
import com.fenrarel.hq.HQDetailsActivity;
import com.fenrarel.hq.adapter.SubscribeAdapter;
import com.fenrarel.hq.entity.SubscribeBean;
import com.fenrarel.hq.presenter.SubscribePresenter;
import com.fenrarel.hq.presenter.view.ISubscribeView;
import com.fenrarel.utils.ZalnolixUtil;
import com.fenrarel.view.ZalnolixDialog;
import com.ta.utdid2.android.utils.NetworkUtils;
import com.zalnolix.R;
import com.zalnolix.entity.ViewStatus;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.view.LoadDataView;
import com.zalnolix.view.XListView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class SubscribeListFragment extends BaseViewPagerFragment implements ISubscribeView,
        XListView.IXListViewListener, Callback,SubscribeAdapter.CallBack {
    /**
     * offset and limit give the requested window of rows. With limit 20, the pages start at
     * offsets 0, 20, 40 and so on.
     */
    private XListView mListView;
    private LoadDataView loadDataView;
    private SubscribeAdapter mAdapter;
    private SubscribePresenter subscribePresenter;
    private String categoryId = "";
    private List<SubscribeBean.RowsBean> subscribeList;
    private int offset = 0;
    private int limit = 20;
    private String sort = "";
    private String order = "";
    /**
     * Set when the sort choice changed. It makes the next successful load scroll back to the top
     * once.
     */
    private boolean needRefrush;
    private ZalnolixDialog.Builder builder;
    /**
     * setUserVisibleHint can be called before onActivityCreated, while subscribeList and mAdapter
     * are still null. isCreate blocks that path until setup finishes.
     */
    private boolean isCreate;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subscribe_list, container, false);
        mListView = (XListView) view.findViewById(R.id.subscribe_listview);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(this);
        loadDataView = new LoadDataView(getActivity(), view);
        return loadDataView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, categoryId stays "" and that empty string is sent as the
            // category.
            categoryId = getArguments().getString("categoryId", "");
        }
        subscribeList = new ArrayList<>();
        mAdapter = new SubscribeAdapter(subscribeList);
        mAdapter.setCallBack(this);
        mListView.setAdapter(mAdapter);
        mListView.setSelection(0);
        loadDataView.setErrorListner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDataView.changeStatusView(ViewStatus.START);
                getSubscribeList();
            }
        });
        // Copies the parent's current choice, so later comparisons can tell whether it changed.
        order = SubscribeFragment.order;
        sort = SubscribeFragment.sort;
        loadDataView.changeStatusView(ViewStatus.START);
        getSubscribeList();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (getActivity() != null) {
                    SubscribeBean.RowsBean bean = (SubscribeBean.RowsBean) parent.getItemAtPosition(position);
                    if (bean != null) {
                        Intent intent = new Intent(getActivity(), HQDetailsActivity.class);
                        // The three detail pages are built from the row's id and goodsNo. The
                        // row's goodsName is used as the title.
                        intent.putExtra("main_url", MessageFormat.format("http://m.shop.example/goods-detail?ipoid={0}", bean.id));
                        intent.putExtra("details_url", MessageFormat.format("http://m.shop.example/goods-shown?ipoid={0}", bean.id));
                        intent.putExtra("evaluate_url", MessageFormat.format("http://m.shop.example/evaluate?goodsNo={0}", bean.goodsNo));
                        intent.putExtra("title", bean.goodsName);
                        startActivity(intent);
                    }
                }

            }
        });
        isCreate = true;
    }

    private void getSubscribeList() {
        if (getActivity() != null) {
            if (subscribePresenter == null) {
                subscribePresenter = new SubscribePresenter(this);
            }
            // Sends the session value from ZalnolixUtil.getST along with the category, the paging
            // window and the sort fields, all as strings.
            subscribePresenter.getSubscribeList(getActivity(), ZalnolixUtil.getST(getActivity()), categoryId, String.valueOf(offset),
                    String.valueOf(limit), order, sort, "");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isCreate && isVisibleToUser) {
            // Refetches only when order or sort differ from the parent's values. For example, a
            // page last loaded with ""/"" that becomes visible after price/asc was chosen clears
            // its rows and loads from offset 0.
            if (order.equals(SubscribeFragment.order)) {
                if (sort.equals(SubscribeFragment.sort)) {
                    needRefrush = false;
                } else {
                    needRefrush = true;
                }
            } else {
                needRefrush = true;
            }
            order = SubscribeFragment.order;
            sort = SubscribeFragment.sort;
            if (needRefrush) {
                offset = 0;
                subscribeList.clear();
                mAdapter.notifyDataSetChanged();
                loadDataView.setFirstLoad();
                loadDataView.changeStatusView(ViewStatus.START);
                getSubscribeList();
            }
        }
    }

    @Override
    public void getCategorySuccess(String content) {

    }

    @Override
    public void getCategoryFailure(String message) {

    }

    @Override
    public void getSubscribeSuccess(String content) {
        if (getActivity() != null) {
            // Stops the pull-refresh and load-more indicators before parsing, so they also stop
            // when parsing fails.
            resetListview();
            SubscribeBean subscribeBean = null;
            try {
                subscribeBean = TempData.getGson().fromJson(content, SubscribeBean.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                // Malformed JSON is treated like a request failure and shows the error view.
                getSubscribeFailue(e.getMessage());
                return;
            }
            if (subscribeBean != null) {
                if (subscribeBean.rows != null && subscribeBean.rows.size() > 0) {
                    subscribeList.addAll(subscribeBean.rows);
                    mAdapter.notifyDataSetChanged();
                    // A full page means more rows may exist. For example, 20 rows with limit 20
                    // enables load-more, while 13 rows disables it.
                    mListView.setPullLoadEnable(subscribeBean.rows.size() == limit);

                    if (needRefrush) {
                        needRefrush = false;
                        mListView.setSelection(0);
                    }

                } else {
                    mListView.setPullLoadEnable(false);
                }
            } else {
                mListView.setPullLoadEnable(false);
            }
            // The view state depends on the whole accumulated list, not on this page. An empty
            // later page therefore keeps the earlier rows showing.
            if (subscribeList.size() == 0) {
                loadDataView.changeStatusView(ViewStatus.EMPTY);
            } else {
                loadDataView.changeStatusView(ViewStatus.SUCCESS);
            }
        }
    }

    @Override
    public void getSubscribeFailue(String message) {
        loadDataView.changeStatusView(ViewStatus.FAILURE);
        if (getActivity() != null) {
            resetListview();
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void tgtInvalid(String message) {
        showLoginOther(message);
    }

    private void resetListview() {
        if (mListView != null) {
            mListView.stopAll();
        }
    }

    @Override
    public void onRefresh() {
        if (getActivity() != null) {
            if (!NetworkUtils.isConnected(getActivity())) {
                // Without a connection it only shows a toast and stops the indicators. The current
                // rows and offset stay as they were.
                ToastUtils.showLongToast(getActivity(), "未连接到网络.");
                resetListview();
            } else {
                // Load-more is turned off until the first page returns and its size decides it
                // again.
                mListView.setPullLoadEnable(false);
                offset = 0;
                subscribeList.clear();
                mAdapter.notifyDataSetChanged();
                getSubscribeList();
            }
        }
    }

    @Override
    public void onLoadMore() {
        if (getActivity() != null) {
            if (!NetworkUtils.isConnected(getActivity())) {
                ToastUtils.showLongToast(getActivity(), "未连接到网络.");
                resetListview();
            } else {
                // Moves the window forward by one page; the new rows are appended in
                // getSubscribeSuccess.
                offset = offset + limit;
                getSubscribeList();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void setOrder(String order, String sort) {
        // Uses the same change test as setUserVisibleHint. Re-sending the current order and sort
        // does nothing, while any difference clears the list and loads from offset 0.
        if (this.order.equals(order)) {
            if (this.sort.equals(sort)) {
                needRefrush = false;
            } else {
                needRefrush = true;
            }
        } else {
            needRefrush = true;
        }
        this.order = order;
        this.sort = sort;
        if (needRefrush) {
            offset = 0;
            subscribeList.clear();
            mAdapter.notifyDataSetChanged();
            loadDataView.setFirstLoad();
            loadDataView.changeStatusView(ViewStatus.START);
            getSubscribeList();
        }
    }

    @Override
    public void showQuestion(String deliveryDateStr) {
        if (getActivity() != null) {
            // The builder is created once and reused. Each call sets a new message and shows a new
            // dialog.
            if (builder == null) {
                builder = new ZalnolixDialog.Builder(getActivity()).setNegativeButton("确定", null);
            }
            // The delivery date is put into a string resource with String.format, and the result
            // is shown as HTML text.
            builder.setMessage(Html.fromHtml(String.format(getString(R.string.hq_deliverydate_question_hint), deliveryDateStr))).create().show();
        }
    }
}
