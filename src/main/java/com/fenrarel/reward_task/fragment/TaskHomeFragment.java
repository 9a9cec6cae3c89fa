/*
 * Shows one page of the task hall as a paged RecyclerView list with pull-to-refresh, wrapped in a
 * status view for loading, error, no-network and empty states, plus an empty layout with a release
 * button. The page type and tag id arrive as arguments: types 1 to 3 call requestAllTask with the
 * all, recommended or high-reward kind, and any other type calls requestTaskByID with the tag id.
 * initData either resets paging for a refresh or advances pageNo and the offset. The presenter's
 * success callbacks append rows, keep the last row id for the next request and decide from the
 * total whether more pages remain. Scrolling posts EventBus tags that the hall fragment uses to
 * hide or show its floating button, and stopping at the end of the rows loads the next page.
 */
package com.fenrarel.reward_task.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fenrarel.hq.fragment.BaseViewPagerFragment;
import com.fenrarel.reward_task.ReleaseTaskActivity;
import com.fenrarel.reward_task.TaskDetailsActivity;
import com.fenrarel.reward_task.adapter.TaskHomeAdapter;
import com.fenrarel.reward_task.entity.TaskListBean;
import com.fenrarel.reward_task.presenter.TaskHomePresenter;
import com.fenrarel.reward_task.presenter.view.ITaskHomeView;
import com.fenrarel.reward_task.view.TaskFirstComeDialog;
import com.fenrarel.reward_task.view.WrapContentLinearLayoutManager;
import com.fenrarel.utils.PreferenceUtils;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.R;
import com.zalnolix.entity.ViewStatus;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.view.LoadDataView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class TaskHomeFragment extends BaseViewPagerFragment implements ITaskHomeView {
    /**
     * Page kind from the arguments: 1 all, 2 recommended, 3 high reward, and any other value lists
     * the tasks of mTagId.
     */
    private int type;
    private TaskHomePresenter mPresenter;
    /**
     * Rows shown by the adapter, which was given this same list, so clearing or appending here
     * changes what it shows once notified.
     */
    private List<TaskListBean.DataBean.RowsBean> datas = new ArrayList<>();
    private TaskHomeAdapter mAdapter;
    private WrapContentLinearLayoutManager linearLayoutManager;
    private RecyclerView recyclerView;
    public static final String TABLAYOUT_FRAGMENT = "tab_fragment";
    public static final String TASK_TASK_MESSAGE = "TASK_MESSAGE_STATE";
    /**
     * 分页加载
     */
    private int pageNo = 1;
    /**
     * Cleared when a reply gives total <= pageNo * limit or brings no rows; it is checked before a
     * further page is loaded on scroll stop.
     */
    private boolean hasMore = true;
    /**
     * Page size sent with every request and used to derive the offset and the end of paging.
     */
    public static final int limit = 10;
    private LoadDataView mLoadDataView;
    /**
     * 分页偏移量
     */
    private int mOffset;
    /**
     * 上一个id
     */
    private int mLastQuestionId = 0;
    /**
     * 标签id
     */
    private int mTagId = -1;
    /**
     * 是否是全部数据
     */
    private boolean mIsAll;
    /**
     * 是否正在加载
     */
    private boolean mIsLoading;
    /**
     * 下拉刷新
     */
    private SwipeRefreshLayout mSwipeRefresh;
    /**
     * 空页面
     */
    private LinearLayout mEmptyLayout;
    /**
     * 发布任务 按钮
     */
    private Button mBtnGo;
    private LinearLayout mContentLayout;
    private FragmentActivity activity;
    public static final String TASK_LIST_REFRESH = "task_list_refresh";
    /**
     * These values match RecyclerView's settling, dragging and idle scroll states.
     */
    private static final int SCROLL_STATE2 = 2;
    private static final int SCROLL_STATE1 = 1;
    private static final int SCROLL_STATE0 = 0;

    public static TaskHomeFragment newInstance(int type) {
        return new TaskHomeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set by the hall's pager adapter in getItem; without arguments type stays 0 and mTagId
        // -1, which falls into the tag branch and sends no request.
        if (getArguments() != null) {
            type = (Integer) getArguments().getSerializable(TABLAYOUT_FRAGMENT);
            mTagId = getArguments().getInt("tagId");
        }
        // Any host: TaskIndexActivity's task hall or the old TaskHomeActivity.
        activity = getActivity();
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tablayout, container, false);
        initView(view);
        // The fragment returns the LoadDataView wrapper rather than the inflated layout, so status
        // changes swap what the page shows.
        mLoadDataView = new LoadDataView(getActivity(), view);
        return mLoadDataView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The error view's retry starts a fresh load from the first page.
        mLoadDataView.setErrorListner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadDataView.changeStatusView(ViewStatus.START);
                initData(true);
            }
        });
        mLoadDataView.changeStatusView(ViewStatus.START);
        initData(true);
        //判断是否是第一次进入任务大厅
        if (activity != null) {
            // The flag defaults to true, so the intro dialog shows on the first visit; it is then
            // stored as false, so only the first page to reach this shows it.
            if (PreferenceUtils.getPrefBoolean(activity, "IS_FIRSE_INSERT_TASK", true)) {
                TaskFirstComeDialog dialog = new TaskFirstComeDialog(getActivity());
                dialog.show();
                PreferenceUtils.setPrefBoolean(activity, "IS_FIRSE_INSERT_TASK", false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When another screen has set TASK_LIST_REFRESH, the first page to resume reloads from
        // page one and clears the flag, so one setting reloads one page.
        if (getActivity() != null && com.zalnolix.util.PreferenceUtils.getPrefBoolean(getActivity(), TASK_LIST_REFRESH, false)) {
            mLoadDataView.changeStatusView(ViewStatus.START);
            initData(true);
            com.zalnolix.util.PreferenceUtils.setPrefBoolean(getActivity(), TASK_LIST_REFRESH, false);
        }
    }

    private void initData(boolean isRefresh) {
        // Offline: no request is sent and paging state stays as it was.
        if (!NetHelper.IsHaveInternet(getActivity())) {
            ToastUtils.showLongToast(getActivity(), "未连接到网络.");
            mLoadDataView.changeStatusView(ViewStatus.NOTNETWORK);
        } else {
            if (mPresenter == null) mPresenter = new TaskHomePresenter(this);
            // Set before the request and cleared by the success callbacks; while set, the list
            // consumes touches.
            this.mIsLoading = true;
            if (isRefresh) {
                // A refresh restarts at the first page: rows cleared, no last id, offset 0.
                datas.clear();
                mLastQuestionId = 0;
                pageNo = 1;
                mOffset = 0;
            } else {
                pageNo = pageNo + 1;
                // With limit 10, a second load moves pageNo to 2 and offset to 10, and a third to
                // 3 and 20.
                mOffset = (pageNo - 1) * limit;
            }
            String st = ZalnolixUtil.getST(activity);
            switch (type) {
                case 1:
                    // Only the all list records its first row id in preferences on success.
                    mIsAll = true;
                    mPresenter.requestAllTask(TaskHomePresenter.RE_ALL, activity, st, String.valueOf(limit), String.valueOf(mOffset), String.valueOf(mLastQuestionId));
                    break;
                case 2:
                    mIsAll = false;
                    mPresenter.requestAllTask(TaskHomePresenter.RE_RECOMMEND, activity, st, String.valueOf(limit), String.valueOf(mOffset), String.valueOf(mLastQuestionId));
                    break;
                case 3:
                    mIsAll = false;
                    mPresenter.requestAllTask(TaskHomePresenter.RE_HIGH, activity, st, String.valueOf(limit), String.valueOf(mOffset), String.valueOf(mLastQuestionId));
                    break;
                default:
                    mIsAll = false;
                    // With no tag id, for example when tagsMap was still empty as the hall built
                    // this page, no request is sent.
                    if (mTagId != -1)
                        mPresenter.requestTaskByID(activity, ZalnolixUtil.getST(activity), String.valueOf(mTagId), String.valueOf(limit), String.valueOf(mOffset), String.valueOf(mLastQuestionId));
                    break;
            }
        }
    }

    protected void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mSwipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        mEmptyLayout = (LinearLayout) view.findViewById(R.id.task_empty_layout);
        mBtnGo = (Button) view.findViewById(R.id.btn_go_release);
        mContentLayout = (LinearLayout) view.findViewById(R.id.content_layout);
        linearLayoutManager = new WrapContentLinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is created once and keeps datas, so a recreated view reuses the rows already
        // loaded.
        if (mAdapter == null) mAdapter = new TaskHomeAdapter(activity, datas);
        mBtnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null)
                    startActivity(new Intent(getActivity(), ReleaseTaskActivity.class));
            }
        });
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Log.d("newState", "" + newState);
                /**
                 * SCROLL_STATE_SETTLING 手指释放后惯性滑动
                 */
                if (newState == SCROLL_STATE2) {
                    // Moving the list hides the hall's floating button, and stopping shows it
                    // again.
                    EventBus.getDefault().post("", TaskHallFragment.HIDDEN_ANIM);
                }
                /**
                 * SCROLL_STATE_DRAGGING 手指拖动滑动
                 */
                if (newState == SCROLL_STATE1) {
                    EventBus.getDefault().post("", TaskHallFragment.HIDDEN_ANIM);

                }
                /**
                 * SCROLL_STATE_IDLE 停止滑动的状态
                 */
                if (newState == SCROLL_STATE0) {
                    EventBus.getDefault().post("", TaskHallFragment.SHOW_ANIM);
                    // No further page is loaded while a pull-to-refresh is running.
                    if (mSwipeRefresh.isRefreshing()) return;
                    if (!NetHelper.IsHaveInternet(getActivity())) {
                        ToastUtils.showLongToast(getActivity(), "网络连接异常.");
                        return;
                    }
                    // A page loads only when the last visible position equals datas.size(), one
                    // past the last row: with 10 rows at indexes 0 to 9, position 10 has to be
                    // visible.
                    if (hasMore && linearLayoutManager != null) {
                        int lastPostion = linearLayoutManager.findLastVisibleItemPosition();
                        if (datas != null && datas.size() > 0)
                            if (datas.size() == lastPostion) {
                                // 显示加载动画
                                mAdapter.setFooterState(true);
                                initData(false);
                            }
                    }
                }
            }
        });
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes each touch, so the list cannot be scrolled or tapped
                // while a refresh or load is running.
                return (mSwipeRefresh.isRefreshing() || mIsLoading);
            }
        });
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (getActivity() != null) {
                    if (!NetHelper.IsHaveInternet(getActivity())) {
                        // Offline: the spinner stops at once and nothing is reloaded.
                        mSwipeRefresh.setRefreshing(false);
                        ToastUtils.showLongToast(getActivity(), "网络连接异常.");
                    } else
                        initData(true);
                }
            }
        });
        mAdapter.setOnItemClickListener(new TaskHomeAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, String tag) {
                // The tag the adapter passes is sent as the id extra for the details screen.
                Intent intent = new Intent(activity, TaskDetailsActivity.class);
                intent.putExtra("id", tag);
                startActivity(intent);
            }
        });
    }

    @Override
    public void getAllSuccess(int statusCode, Header[] headers, String content) {
        // Resets the spinner and mIsLoading before returning.
        if (TextUtils.isEmpty(content)) {
            mSwipeRefresh.setRefreshing(false);
            mIsLoading = false;
            mLoadDataView.changeStatusView(ViewStatus.EMPTY);
            return;
        }
        // Nothing below runs once the fragment is detached from its activity.
        if (getActivity() != null) {
            mSwipeRefresh.setRefreshing(false);
            TaskListBean bean = ZalnolixUtil.fromJson(activity, content, TaskListBean.class);
            if (bean != null && bean.getData() != null
                    && bean.getData().getRows() != null && bean.getData().getRows().size() > 0) {
                mLoadDataView.changeStatusView(ViewStatus.SUCCESS);
                mContentLayout.setVisibility(View.VISIBLE);
                mEmptyLayout.setVisibility(View.GONE);
                List<TaskListBean.DataBean.RowsBean> rows = bean.getData().getRows();
                // Only the all list stores its first row id under TASK_TASK_MESSAGE.
                if (mIsAll)
                    PreferenceUtils.setPrefString(getActivity(), TASK_TASK_MESSAGE, String.valueOf(rows.get(0).getId()));
                // The last row's id becomes the last-id parameter of the next request.
                mLastQuestionId = rows.get(rows.size() - 1).getId();
                datas.addAll(rows);
                mAdapter.notifyDataSetChanged();
                // With total 25 and limit 10, page 2 gives 20 < 25, so more remain; page 3 gives
                // 30 >= 25, so paging stops and the footer is hidden.
                if (bean.getData().getTotal() <= pageNo * limit) {
                    mAdapter.setFooterState(false);
                    hasMore = false;
                } else {
                    mAdapter.setFooterState(true);
                    hasMore = true;
                }
            } else {
                // An empty reply on the first page shows the empty layout; on a later page it only
                // ends paging and keeps the rows already shown.
                if (mOffset == 0) {
                    mLoadDataView.changeStatusView(ViewStatus.SUCCESS);
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    mContentLayout.setVisibility(View.GONE);
                }
                mAdapter.setFooterState(false);
                hasMore = false;
            }
            mIsLoading = false;
        }
    }

    @Override
    public void getAllFail(int statusCode, Header[] headers, String content, Throwable throwable) {
        // Shows the failure view, whose retry starts a fresh load from the first page.
        if (getActivity() != null)
            mLoadDataView.changeStatusView(ViewStatus.FAILURE);
    }

    @Override
    public void getTaskByIDSuccess(int statusCode, Header[] headers, String content) {
        // Same handling as getAllSuccess for a tag list, except nothing is stored in preferences,
        // and an empty body also reaches the end where mIsLoading is cleared, as long as the
        // fragment is attached.
        if (getActivity() != null) {
            mSwipeRefresh.setRefreshing(false);
            if (TextUtils.isEmpty(content)) {
                mLoadDataView.changeStatusView(ViewStatus.EMPTY);
            } else {
                TaskListBean taskListBean = ZalnolixUtil.fromJson(activity, content, TaskListBean.class);
                if (taskListBean != null && taskListBean.getData() != null
                        && taskListBean.getData().getRows() != null && taskListBean.getData().getRows().size() > 0) {
                    mLoadDataView.changeStatusView(ViewStatus.SUCCESS);
                    mContentLayout.setVisibility(View.VISIBLE);
                    mEmptyLayout.setVisibility(View.GONE);
                    List<TaskListBean.DataBean.RowsBean> rows = taskListBean.getData().getRows();
                    mLastQuestionId = rows.get(rows.size() - 1).getId();
                    datas.addAll(taskListBean.getData().getRows());
                    mAdapter.notifyDataSetChanged();
                    if (taskListBean.getData().getTotal() <= pageNo * limit) {
                        mAdapter.setFooterState(false);
                        hasMore = false;
                    } else {
                        mAdapter.setFooterState(true);
                        hasMore = true;
                    }
                } else {
                    if (mOffset == 0) {
                        mLoadDataView.changeStatusView(ViewStatus.SUCCESS);
                        mContentLayout.setVisibility(View.GONE);
                        mEmptyLayout.setVisibility(View.VISIBLE);
                    }
                    mAdapter.setFooterState(false);
                    hasMore = false;
                }
            }
            mIsLoading = false;
        }
    }

    @Override
    public void getTaskByIDFail(int statusCode, Header[] headers, String content, Throwable throwable) {
        if (getActivity() != null)
            mLoadDataView.changeStatusView(ViewStatus.FAILURE);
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
}
