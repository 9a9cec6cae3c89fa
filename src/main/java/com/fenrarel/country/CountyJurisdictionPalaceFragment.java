/*
 * Shows, in a RecyclerView, the district units of the union whose id comes in the "id" argument.
 * requestData creates InUnionUnitPresenter on first use and asks it for the units, using the
 * session token from getST. The presenter answers through getDistrictUnit, which replaces mList,
 * refreshes the adapter and sets the shared status view to success, empty or failure.
 * Swipe-to-refresh runs the same request again.
 */
package com.fenrarel.country;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.marshalchen.ultimaterecyclerview.ui.DividerItemDecoration;
import com.fenrarel.country.adapter.CountyJurisdictionPalaceAdapter;
import com.fenrarel.country.entity.UnionUnitEntity;
import com.fenrarel.country.fragment.XBaseFragment;
import com.fenrarel.country.presenter.InUnionUnitPresenter;
import com.fenrarel.country.presenter.view.IInUnionUnitView;
import com.fenrarel.entity.ExitUnitListEntity;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.R;
import com.zalnolix.entity.ViewStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 郡辖府
 */

public class CountyJurisdictionPalaceFragment extends XBaseFragment implements IInUnionUnitView {

    private InUnionUnitPresenter mPresenter;
    private String mUnionId;
    private RecyclerView mRecyclerView;
    private List<UnionUnitEntity> mList = new ArrayList<>();
    private CountyJurisdictionPalaceAdapter mAdapter;
    private SwipeRefreshLayout swipe_refresh;

    /**
     * Stores the union id under "id", the key parseArguments reads back.
     */
    public static CountyJurisdictionPalaceFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("id", id);
        CountyJurisdictionPalaceFragment fragment = new CountyJurisdictionPalaceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.activity_junxiafu_list;
    }

    @Override
    protected void parseArguments() {
        super.parseArguments();
        mUnionId = getArguments().getString("id");
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("郡辖府");
        initView();
    }

    @Override
    protected void requestData() {
        super.requestData();
        // Created on the first request and reused by every refresh after it.
        if (mPresenter == null){
            mPresenter = new InUnionUnitPresenter(this);
        }
        mPresenter.getDistrictUnit(getActivity(), ZalnolixUtil.getST(getActivity()), mUnionId);
    }

    private void initView() {
        mRecyclerView = (RecyclerView) getView().findViewById(R.id.union_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new CountyJurisdictionPalaceAdapter(getActivity(), mList);
        swipe_refresh = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_refresh);

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL_LIST));

        // The spinner is stopped right after the request is sent, not when the response arrives.
        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData();
                swipe_refresh.setRefreshing(false);
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves every touch event unconsumed.
        return false;
    }

    @Override
    public void getDistrictUnit(boolean isSuccess, String msg, ExitUnitListEntity content) {
        if (isSuccess) {
            // Success is set first and replaced by EMPTY when there is nothing to show.
            mLoadDataView.changeStatusView(ViewStatus.SUCCESS);
            // content.total, not the list size, decides emptiness. On an empty or null result
            // mList is not cleared, so the rows from the previous load stay in the adapter.
            if (content != null && content.total > 0) {
                mList.clear();
                mList.addAll(content.list);
                mAdapter.notifyDataSetChanged();
            } else {
                mLoadDataView.changeStatusView(ViewStatus.EMPTY);
            }
        } else {
            mLoadDataView.changeStatusView(ViewStatus.FAILURE);
        }
    }
}
