/*
 * Lists the applications to a district union, fetched ten at a time through UnionApplyPresenter.
 * Pull-to-refresh and retry reload from offset 0, while stopping a scroll on the last row requests
 * the next page at offset mList.size(). Results come back through the IUnionApplyView callbacks:
 * getDistrictUnionApply replaces or appends rows and switches LoadDataView between start, success,
 * empty and failure. Cancel and agree actions from each row go to the presenter, and a successful
 * outcome reloads the first page.
 */
package com.fenrarel.country;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.marshalchen.ultimaterecyclerview.ui.DividerItemDecoration;
import com.fenrarel.country.adapter.UnionApplyAdapter;
import com.fenrarel.country.entity.UnionApplyEntity;
import com.fenrarel.country.fragment.XBaseFragment;
import com.fenrarel.country.presenter.UnionApplyPresenter;
import com.fenrarel.country.presenter.view.IUnionApplyView;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.R;
import com.zalnolix.entity.ViewStatus;
import com.zalnolix.view.LoadDataView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 联盟郡申请Activity
 */
public class UnionApplyListActivity extends XBaseActivity implements IUnionApplyView {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout mRefreshLayout;
    private UnionApplyAdapter adapter;
    private List<UnionApplyEntity> mList = new ArrayList<>();
    private String mUnionId;
    private String mUnionName;
    private UnionApplyPresenter mPresenter;
    private LinearLayoutManager layoutManager;
    private LoadDataView loadDataView;
    /**
     * Shared between a request and its response: getDistrictUnionApply reads it to choose replace
     * or append, and resets it after a non-empty page.
     */
    private boolean isLoadMore = false;

    /**
     * The "id" and "name" extras are read back in parseIntent, and every request uses the id.
     */
    public static void start(Context context, String id, String name) {
        Intent starter = new Intent(context, UnionApplyListActivity.class);
        starter.putExtra("id", id);
        starter.putExtra("name", name);
        context.startActivity(starter);
    }

    @Override
    public int getContentId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initTopTitle();
        // The presenter must exist before initView, which ends by calling loadData.
        mPresenter = new UnionApplyPresenter(this);
        initView();
    }

    @Override
    protected void parseIntent() {
        mUnionId = getIntent().getStringExtra("id");
        mUnionName = getIntent().getStringExtra("name");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_union_apply_list;
    }

    @Override
    public XBaseFragment getFirstFragment() {
        return null;
    }

    private void initView() {
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refresh restarts from offset 0 so that the response replaces the list.
                isLoadMore = false;
                loadData(isLoadMore);
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.union_recycler_view);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (layoutManager != null) {
                            // Fires only when scrolling stops with the last row visible; with 10
                            // rows loaded, last position 9 equals mList.size() − 1, so a page at
                            // offset 10 is requested. An empty list never triggers it.
                            int lastPostion = layoutManager.findLastVisibleItemPosition();
                            if (mList != null && mList.size() > 0) {
                                int bindPostion = mList.size() - 1;
                                // Skipped while a pull refresh is running, so that a page load
                                // does not start alongside it.
                                if (bindPostion == lastPostion && !mRefreshLayout.isRefreshing()) {
                                    isLoadMore = true;
                                    loadData(isLoadMore);
                                }
                            }
                        }
                        break;
                }
            }
        });
        if (mList != null) {
            adapter = new UnionApplyAdapter(this, mList);
            adapter.setListener(new UnionApplyAdapter.IOperateListener() {
                @Override
                public void onCancel(UnionApplyEntity entity) {
                    if (mPresenter != null) {
                        mPresenter.cancelApply(UnionApplyListActivity.this, entity);
                    }
                }

                @Override
                public void onConfirm(UnionApplyEntity entity) {
                    if (mPresenter != null) {
                        mPresenter.agreeApply(UnionApplyListActivity.this, entity);
                    }
                }
            });
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST));
        }
        loadDataView = ZalnolixUtil.initLoadDataView(this, findViewById(R.id.content_layout), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDataView.changeStatusView(ViewStatus.START);
                isLoadMore = false;
                loadData(isLoadMore);
            }
        });
        // The first page is requested as soon as the views exist, with isLoadMore still false.
        loadDataView.changeStatusView(ViewStatus.START);
        loadData(isLoadMore);
    }

    /**
     * The parameter shadows the field, and the response handler reads the field, so callers set
     * the field before calling. Page size is 10; for example, with 20 rows loaded, an append asks
     * for offset 20.
     */
    private void loadData(boolean isLoadMore) {
        if (!isLoadMore) {
            mPresenter.getDistrictUnionApply(this, mUnionId, "0", String.valueOf(10));
        } else {
            mPresenter.getDistrictUnionApply(this, mUnionId, String.valueOf(mList.size()), String.valueOf(10));
        }
    }

    private void initTopTitle() {
        setTopTitle("联盟郡申请列表");
        ImageView topLeftImageView = (ImageView) findViewById(R.id.top_left_imageview);
        if (topLeftImageView != null) {
            topLeftImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    public void getDistrictUnionApply(boolean isSuccess, String message, List<UnionApplyEntity> list) {
        // Every response stops the refresh spinner, whichever way the request started.
        mRefreshLayout.setRefreshing(false);
        loadDataView.setFirstLoad();
        if (isSuccess) {
            if (list != null && list.size() > 0) {
                if (!isLoadMore) {
                    mList.clear();
                }
                mList.addAll(list);
                // Reset here, so a later response is treated as a fresh load unless a caller sets
                // it again.
                isLoadMore = false;
                adapter.notifyDataSetChanged();
                loadDataView.changeStatusView(ViewStatus.SUCCESS);
            } else {
                // An empty page while appending leaves the rows, the status view and isLoadMore
                // (still true) as they were.
                if (!isLoadMore) {
                    loadDataView.changeStatusView(ViewStatus.EMPTY);
                }
            }
        } else {
            // Failure shows the failure view in either mode, and message is not displayed.
            loadDataView.changeStatusView(ViewStatus.FAILURE);
        }
    }

    @Override
    public void cancelApply(boolean isSuccess, String message, UnionApplyEntity entity) {
        if (isSuccess) {
            makeShortToast(message);
            isLoadMore = false;
            // On success, the list is re-requested from offset 0 with isLoadMore false, so the
            // whole list is replaced.
            mPresenter.getDistrictUnionApply(this, mUnionId, "0", String.valueOf(10));
        } else {
            makeShortToast(message);
        }
    }

    @Override
    public void confirmApply(boolean isSuccess, String message, UnionApplyEntity entity) {
        if (isSuccess) {
            makeShortToast(message);
            isLoadMore = false;
            mPresenter.getDistrictUnionApply(this, mUnionId, "0", String.valueOf(10));
            // Also posts true under "refresh_county" for subscribers elsewhere, and failure only
            // shows the message.
            EventBus.getDefault().post(true, "refresh_county");
        } else {
            makeShortToast(message);
        }
    }
}
