/*
 * Shows a paged, pull-to-refresh list of join-union-county history records for the id passed in
 * through newInstance. onViewCreated binds the XListView, and onActivityCreated then attaches the
 * adapter and issues the first request through the presenter. The presenter reports back through
 * getHistoryRecordSuccess or getHistoryRecordFailure. mLoadType is set before each request and
 * tells the success handler whether to replace mList or append to it. Every request asks for 10
 * rows: refresh starts at offset 0 and load-more starts at the current size of mList.
 */
package com.fenrarel.country.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.fenrarel.country.adapter.MyApplyRecordAdapter;
import com.fenrarel.country.presenter.JoinUnionCountyHistoryRecordPresenter;
import com.fenrarel.country.presenter.view.HistoryRecordView;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.R;
import com.zalnolix.entity.ViewStatus;
import com.zalnolix.protocol.JoinUnionCountyHistoryRecordProtocol;
import com.zalnolix.util.TempData;
import com.zalnolix.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Description:加入联盟县历史记录列表
 */
public class JoinUnionRecordFragment extends XBaseFragment implements XListView.IXListViewListener,
        AdapterView.OnItemClickListener, HistoryRecordView {

    private XListView mXListView;
    private MyApplyRecordAdapter mAdapter;//适配器
    /**
     * Backing list shared with mAdapter; it is changed in place and followed by
     * notifyDataSetChanged, so it must stay the same instance.
     */
    private List<JoinUnionCountyHistoryRecordProtocol.ItemProtocol> mList = new ArrayList<>();
    private JoinUnionCountyHistoryRecordPresenter mPresenter;
    /**
     * Id sent with each request; it stays "0" when there are no arguments or no "id" entry.
     */
    private String mId = "0";

    /**
     * Stores the id under "id", which onActivityCreated reads back.
     */
    public static JoinUnionRecordFragment newInstance(String id) {

        Bundle args = new Bundle();
        args.putString("id", id);
        JoinUnionRecordFragment fragment = new JoinUnionRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_xlistview;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            mId = getArguments().getString("id", "0");
        }
        // This works here because onViewCreated has already assigned mXListView before
        // onActivityCreated runs.
        initAdapter();
        setTitle("入郡历史记录");
        // Retry after a failure: marking the load as REFRESH makes the success handler clear old
        // rows instead of appending to them.
        mLoadDataView.setErrorListner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadType = REFRESH;
                loadData(true);
                mLoadDataView.changeStatusView(ViewStatus.START);
            }
        });
        mLoadDataView.changeStatusView(ViewStatus.START);
        loadData(true);
    }

    private void initAdapter() {
        mAdapter = new MyApplyRecordAdapter(getActivity(), mList);
        mXListView.setAdapter(mAdapter);
    }

    /**
     * 获取数据
     */
    private void loadData(boolean isLoading) {
        if (getActivity() == null) {
            return;
        }
        // The presenter is created lazily here, and onRefresh and onLoadMore do nothing until this
        // first call has set it.
        if (mPresenter == null) {
            mPresenter = new JoinUnionCountyHistoryRecordPresenter(this);
        }
        // First page: offset "0", page size "10".
        mPresenter.getHistoryRecordItemList(getActivity(), ZalnolixUtil.getST(getActivity()), mId, String.valueOf(0), String.valueOf(10));
    }

    /**
     * 重置刷新状态
     */
    private void resetListview() {
        if (mXListView != null) {
            // Ends the list's refresh and load-more indicators; it is called on both success and
            // failure.
            mXListView.stopAll();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mXListView = (XListView) getView().findViewById(R.id.xlv_listview);
        //设置可以下拉刷新和加载更多
        mXListView.setPullRefreshEnable(true);
        mXListView.setPullLoadEnable(true);
        mXListView.setXListViewListener(this);
        mXListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (getActivity() == null) {
            return;
        }
    }

    @Override
    public void onRefresh() {
        mLoadType = REFRESH;
        if (mPresenter != null) {
            //重新设置加载更多
            mXListView.setPullLoadEnable(true);
            mPresenter.getHistoryRecordItemList(getActivity(), ZalnolixUtil.getST(getActivity()), mId, String.valueOf(0), String.valueOf(10));
        }
    }

    @Override
    public void onLoadMore() {
        mLoadType = LOAD_MORE;
        if (mPresenter != null) {
            // The offset is the number of rows already held; e.g. after two full pages mList has
            // 20 rows, so this asks for offset "20", count "10".
            mPresenter.getHistoryRecordItemList(getActivity(), ZalnolixUtil.getST(getActivity()), mId, String.valueOf(mList.size()), String.valueOf(10));
        }
    }


    @Override
    public void getHistoryRecordSuccess(String content) {
        if (getActivity() == null) {
            return;
        }
        resetListview();
        try {
            // The body is parsed as JSON with the page under "data". A missing "data" key or a
            // null parse result shows EMPTY, and any exception while parsing shows FAILURE.
            JSONObject jsonObject = new JSONObject(content);
            if (jsonObject.has("data")) {
                JoinUnionCountyHistoryRecordProtocol jsonBean = TempData.getGson().fromJson(jsonObject.getString("data"), JoinUnionCountyHistoryRecordProtocol.class);
                if (jsonBean != null) {
                    // A page with no rows takes the else branch and shows EMPTY without touching
                    // mList, on refresh and on load-more alike.
                    if (jsonBean.list != null && jsonBean.list.size() > 0) {
                        if (mLoadType == REFRESH) {
                            //下拉刷新直接清除数据
                            mList.clear();
                        }
                        // A page shorter than 10 rows means there are no more pages, so load-more
                        // is switched off; e.g. 7 rows disables it, while exactly 10 keeps it on.
                        if (jsonBean.list.size() < 10) {
                            mXListView.setPullLoadEnable(false);
                        }
                        mList.addAll(jsonBean.list);
                        mAdapter.notifyDataSetChanged();
                        mLoadDataView.changeStatusView(ViewStatus.SUCCESS);
                    } else {
                        mLoadDataView.changeStatusView(ViewStatus.EMPTY);
                    }
                } else {
                    mLoadDataView.changeStatusView(ViewStatus.EMPTY);
                }
            } else {
                mLoadDataView.changeStatusView(ViewStatus.EMPTY);
            }
        } catch (Exception e) {
            mLoadDataView.changeStatusView(ViewStatus.FAILURE);
        }
    }


    @Override
    public void getHistoryRecordFailure(String msg) {
        if (getActivity() == null) {
            return;
        }
        // A failure keeps the rows already shown and only switches the status view.
        resetListview();
        mLoadDataView.changeStatusView(ViewStatus.FAILURE);
    }

}
