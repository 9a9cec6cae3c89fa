/*
 * Shows a pull-to-refresh list of task rules that loads more rows as the user scrolls, and opens a
 * detail fragment when a row is tapped. onResume waits 300 ms, then wires the swipe listener,
 * adapter, divider and scroll listener and calls requestData. Every request goes through
 * TasksRulesListPresenter, which answers through findRulesList. The flags isRefresh, isLoading and
 * hasMore are shared by the three request paths (first load, swipe refresh, scroll to the end) and
 * by that callback. isLoading blocks overlapping requests, isRefresh decides whether a reply
 * replaces or extends mList, and hasMore stops further paging.
 */
package com.fenrarel.reward_task.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.apkfuns.logutils.LogUtils;
import com.marshalchen.ultimaterecyclerview.ui.DividerItemDecoration;
import com.fenrarel.contants.ChangeAnimType;
import com.fenrarel.country.fragment.XBaseFragment;
import com.fenrarel.reward_task.adapter.TasksRulesListAdapter;
import com.fenrarel.reward_task.entity.TasksRulesListEntity;
import com.fenrarel.reward_task.presenter.TasksRulesListPresenter;
import com.fenrarel.reward_task.presenter.view.TasksListRulesView;
import com.zalnolix.R;
import com.zalnolix.entity.ViewStatus;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class TasksRulesFragment extends XBaseFragment implements TasksListRulesView {

    @BindView(R.id.rv_rules_list)
    RecyclerView mRvRulesList;

    @BindView(R.id.srl_task_rules)
    SwipeRefreshLayout mSrlTaskRules;

    private TasksRulesListAdapter mAdapter;

    private LinearLayoutManager mLlManager;

    private DividerItemDecoration mDivider;

    private RecyclerView.OnScrollListener mScrollListener;

    private TasksRulesListPresenter mPresenter;

    /**
     * Rows requested per call; sent as the size argument on every request.
     */
    private static final int PAGING_SIZE = 20;

    /**
     * Sent as the first-page argument by the first load and by swipe refresh, while paging sends
     * the current row count instead.
     */
    private static final int PAGE_INDEX = 0;

    /**
     * True when the pending reply should replace mList rather than be appended to it; read in
     * findRulesList.
     */
    private boolean isRefresh = true;

    /**
     * Set before each request and cleared in findRulesList, so swipe and scroll triggers are
     * ignored while a request is in flight.
     */
    private boolean isLoading = false;

    private boolean hasMore = true;

    /**
     * The adapter is given this list, so it is cleared and filled in place and each change is
     * followed by notifyDataSetChanged; it is never replaced.
     */
    private List<TasksRulesListEntity.PageBean.RowsBean> mList = new ArrayList<>();

    public static TasksRulesFragment newInstance() {
        Bundle args = new Bundle();
        TasksRulesFragment fragment = new TasksRulesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragmen_tasks_rules_laytout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //标题
        setTitle(getString(R.string.rules_text));
        // Created here, so requestData and the listeners skip their request while this is still
        // null.
        mPresenter = new TasksRulesListPresenter(this);
    }

    @Override
    protected void requestData() {
        super.requestData();
        if (getActivity() != null) {
            if (mLoadDataView != null) {
                mLoadDataView.changeStatusView(ViewStatus.START);
            }
            // Without a connection the status view shows the no-network state and a toast appears;
            // no request is sent and isLoading stays false.
            if (!NetHelper.IsHaveInternet(getActivity())) {
                if (mLoadDataView != null) {
                    mLoadDataView.changeStatusView(ViewStatus.NOTNETWORK);
                }
                ToastUtils.showLongToast(getActivity(), "网络连接异常...");
            } else {
                if (mPresenter != null) {
                    isRefresh = true;
                    isLoading = true;
                    mPresenter.requestFindRulesList(getActivity(),String.valueOf(PAGE_INDEX),String.valueOf(PAGING_SIZE));
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Setup runs 300 ms after every resume, so the listeners and adapter are rebuilt each time
        // the user returns to this fragment.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initView();
                initAdapter();
                //图标
                mLoadDataView.setLikeImageResource(R.mipmap.ic_no_my_join_task);
                //空数据提示内容
                mLoadDataView.setNoDataText("怎么会没有规则呢，点我试下");
                requestData();
            }
        }, 300);
    }

    private void initView() {
        mSrlTaskRules.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe while a request is pending does nothing here, and the spinner is stopped
                // later by findRulesList. Otherwise the spinner is hidden at once and the first
                // page is reloaded with paging re-enabled.
                if (!isLoading) {
                    mSrlTaskRules.setRefreshing(false);
                    if (mPresenter != null) {
                        isLoading = true;
                        hasMore = true;
                        isRefresh = true;
                        mPresenter.requestFindRulesList(getActivity(), String.valueOf(PAGE_INDEX), String.valueOf(PAGING_SIZE));
                    }
                }
            }
        });
    }

    private void initAdapter() {
        mAdapter = new TasksRulesListAdapter(mXBaseActivity, mList);
        mAdapter.notifyDataSetChanged();
        mAdapter.setItemClick(new TasksRulesListAdapter.ItemClick() {
            @Override
            public void onItemClick(TasksRulesListEntity.PageBean.RowsBean item) {
                if (item != null) {
                    // Tapping a row pushes a detail fragment built from that row's title and
                    // content with a left-right transition; null rows are ignored.
                    mXBaseActivity.addFragment(mXBaseActivity.getContentId(), RulesDetailsFragment.newInstance(item.getTitle(), item.getContent()), ChangeAnimType.LEFT_RIGHT);
                }
            }
        });

        mRvRulesList.setAdapter(mAdapter);

        // The previous decoration and scroll listener are removed first so that repeated onResume
        // calls do not stack dividers or fire duplicate page requests.
        if (mDivider != null) {
            mRvRulesList.removeItemDecoration(mDivider);
        }
        mRvRulesList.addItemDecoration(mDivider = new DividerItemDecoration(getActivity(), DividerItemDecoration.HORIZONTAL_LIST));


        if (mScrollListener != null) {
            mRvRulesList.removeOnScrollListener(mScrollListener);
        }
        mRvRulesList.addOnScrollListener(mScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging fires only on a scroll state change while more rows exist, nothing is
                // loading and the list is not empty. With 20 rows held and last visible position
                // 19, it sends "20" and "20" and marks the reply to be appended.
                if (hasMore && !isLoading && mLlManager != null) {
                    int itemPosition = mLlManager.findLastVisibleItemPosition();
                    if (mPresenter != null && mList != null && mList.size() > 0) {
                        if (mList.size() - 1 == itemPosition) {
                            isRefresh = false;
                            isLoading = true;
                            mPresenter.requestFindRulesList(getActivity(), String.valueOf(mList.size()), String.valueOf(PAGING_SIZE));
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Assigned after the scroll listener is added; the listener's null check covers the time
        // before this line runs.
        mLlManager = new LinearLayoutManager(mXBaseActivity);
        mRvRulesList.setLayoutManager(mLlManager);
    }

    @Override
    public void findRulesList(boolean isSuccess, String msg, TasksRulesListEntity data) {
        LogUtils.e("----分页查询任务规则信息----", msg);
        if (getActivity() != null) {
            // Cleared first, so a failed or empty reply still lets the user retry by swiping or
            // scrolling.
            isLoading = false;
            if (mSrlTaskRules != null && mSrlTaskRules.isRefreshing()) {
                mSrlTaskRules.setRefreshing(false);
            }
            // Success status is set first and is then replaced below by the empty or failure
            // status where needed.
            mLoadDataView.changeStatusView(ViewStatus.SUCCESS);
            mLoadDataView.setFirstLoad();
            if (isSuccess) {
                if (data != null) {
                    if (isRefresh) {
                        mList.clear();
                    }
                    if (data.getPage().getRows() != null && data.getPage().getRows().size() > 0) {
                        mList.addAll(data.getPage().getRows());
                        mAdapter.notifyDataSetChanged();
                    }
                    // Paging ends when the server total equals the rows held. With a total of 45,
                    // pages of 20, 20 and 5 bring mList to 45 and set hasMore to false in both the
                    // fragment and the adapter; if the two never match, hasMore stays true.
                    if (data.getPage().total == mList.size()) {
                        hasMore = false;
                        mAdapter.setHasMore(false);
                    } else {
                        mAdapter.setHasMore(true);
                        hasMore = true;
                    }
                }
                // Runs even when data is null. The empty status then shows whenever no rows are
                // held, including after a refresh that returned none.
                mAdapter.notifyDataSetChanged();
                if (mList.size() == 0) {
                    mLoadDataView.changeStatusView(ViewStatus.EMPTY);
                }
            } else {
                mLoadDataView.changeStatusView(ViewStatus.FAILURE);
            }
        }
    }
}
