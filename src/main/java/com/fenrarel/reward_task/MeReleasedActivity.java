/*
 * Shows the user's own released tasks as a paged list that a presenter fills through the myIssue
 * callback, which merges each page into mList, the list the adapter shows. Requests start from
 * first load, the retry view, swipe refresh, load-more and an event-bus refresh. isLoading keeps
 * requests from overlapping, and isRefresh tells the callback whether to replace the rows or
 * append to them. Tapping a row opens task details; if the row has unseen answers, it first asks
 * to mark them looked, and that callback reloads every loaded row. Leaving the screen posts an
 * event tagged "refresh_task_center".
 */
package com.fenrarel.reward_task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrarel.reward_task.adapter.MeReleaseListAdapterNew;
import com.fenrarel.reward_task.entity.MeReleasedListEntity;
import com.fenrarel.reward_task.presenter.MeReleasedListPresenter;
import com.fenrarel.reward_task.presenter.view.MeListReleasedView;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.entity.ViewStatus;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.view.LoadDataView;
import com.zalnolix.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 我发布的所有任务列表
 */
public class MeReleasedActivity extends BaseActivity implements XListView.IXListViewListener, MeListReleasedView {
    private XListView mXLvJoinRelease;
    private LoadDataView mLoadDataView;
    private MeReleaseListAdapterNew mAdapter;
    private TextView mTvTitle;
    private LinearLayout mLlContentJoinRelease, mLlDataEmpty;
    private MeReleasedListPresenter mPresenter;
    /**
     * True means the next myIssue result replaces mList; false means it is appended, as load-more
     * sets it.
     */
    private boolean isRefresh = true;
    /**
     * Set just before each presenter request and cleared at the top of myIssue; every request path
     * checks it, so only one request is in flight at a time.
     */
    private boolean isLoading = false;
    private SwipeRefreshLayout mSrlRelease;
    /**
     * Backs the adapter directly, and its size is the offset for load-more and the row count for
     * the full reload.
     */
    private List<MeReleasedListEntity.RowsBean> mList = new ArrayList<>();

    public static void start(Context context) {
        Intent starter = new Intent(context, MeReleasedActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_release_laytout);
        initView();
        // The presenter must exist before the request below, because requestMeReleaseListData
        // silently sends nothing while mPresenter is null.
        mPresenter = new MeReleasedListPresenter(this);
        // The retry action on the load-status view re-runs the first-page request.
        mLoadDataView = ZalnolixUtil.initLoadDataView(this, mLlContentJoinRelease, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestMeReleaseListData();
            }
        });
        requestMeReleaseListData();
    }

    /**
     * 初始化控件与事件
     */
    private void initView() {
        View menuLeftView = findViewById(R.id.top_left_imageview);
        if (menuLeftView != null) {
            menuLeftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        mTvTitle = (TextView) findViewById(R.id.titletextview);
        if (mTvTitle != null) {
            mTvTitle.setText(getString(R.string.me_released_text));
        }
        mLlContentJoinRelease = (LinearLayout) findViewById(R.id.ll_content_join_release);
        mLlDataEmpty = (LinearLayout) findViewById(R.id.ll_data_empty);
        mSrlRelease = (SwipeRefreshLayout) findViewById(R.id.srl_join_release);
        mXLvJoinRelease = (XListView) findViewById(R.id.xlv_join_release);
        Button btnGo = (Button) findViewById(R.id.btn_go);
        btnGo.setText(R.string.go_release_text);
        btnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MeReleasedActivity.this, ReleaseTaskActivity.class));
            }
        });
        if (mXLvJoinRelease != null) {
            mXLvJoinRelease.setPullLoadEnable(true);
            // Pull-to-refresh on the list is off because refreshing comes from the surrounding
            // SwipeRefreshLayout, so the empty onRefresh below is never needed.
            mXLvJoinRelease.setPullRefreshEnable(false);
            //监听
            mXLvJoinRelease.setXListViewListener(this);
            mAdapter = new MeReleaseListAdapterNew(mList);
            // Both the adapter's own click callback and the list's item click lead to startIntent,
            // and both skip null rows.
            mAdapter.setOnClick(new MeReleaseListAdapterNew.IItemOnClickListener() {
                @Override
                public void itemClick(MeReleasedListEntity.RowsBean item) {
                    if (item != null) {
                        startIntent(item);
                    }
                }
            });
            mXLvJoinRelease.setAdapter(mAdapter);
            mXLvJoinRelease.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    MeReleasedListEntity.RowsBean rowsBean = (MeReleasedListEntity.RowsBean) parent.getItemAtPosition(position);
                    if (rowsBean != null) {
                        startIntent(rowsBean);
                    }
                }
            });
        }
        mSrlRelease.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe while a request is in flight is ignored. Otherwise it asks for 10 rows
                // from offset 0: the first argument acts as the count and the second as the
                // offset, as the load-more and reload calls show.
                if (!isLoading) {
                    if (!NetHelper.IsHaveInternet(MeReleasedActivity.this)) {
                        ToastUtils.showLongToast(MeReleasedActivity.this, "网络连接异常...");
                        mSrlRelease.setRefreshing(false);
                    } else {
                        mSrlRelease.setRefreshing(true);
                        isRefresh = true;
                        if (mPresenter != null) {
                            isLoading = true;
                            mPresenter.requestMyIssue(MeReleasedActivity.this, String.valueOf(10), String
                                    .valueOf(0));
                        }
                    }
                }
            }
        });
    }

    /**
     * 开启新页面
     */
    private void startIntent(MeReleasedListEntity.RowsBean rowsBean) {
        if (rowsBean != null) {
            // The look-mark request only goes out for rows with unseen answers. Its callback,
            // recordAnswerIsLooked, then reloads the list so the counts update.
            if (rowsBean.notLookedCount > 0) {
                mPresenter.requestRecordAnswerIsLooked(this, rowsBean.id);
            }
            Intent intent = new Intent(this, TaskDetailsActivity.class);
            intent.putExtra("id", rowsBean.id);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sent on every exit, however the screen closes, with the tag the task-center list listens
        // for.
        EventBus.getDefault().post(true, "refresh_task_center");
    }

    /**
     * 请求数据
     */
    private void requestMeReleaseListData() {
        // The status view is switched to loading before the network check, so with no network it
        // ends on the no-network state instead.
        if (!isLoading) {
            if (mLoadDataView != null)
                mLoadDataView.changeStatusView(ViewStatus.START);
            if (!NetHelper.IsHaveInternet(this)) {
                if (mLoadDataView != null) {
                    mLoadDataView.changeStatusView(ViewStatus.NOTNETWORK);
                }
                ToastUtils.showLongToast(this, "网络连接异常...");
            } else {
                if (mPresenter != null) {
                    isLoading = true;
                    isRefresh = true;
                    mPresenter.requestMyIssue(this, String.valueOf(10), String.valueOf(0));
                }
            }
        }
    }

    /**
     * 获得请求结果
     */
    @Override
    public void myIssue(boolean flag, String message, MeReleasedListEntity data) {
        // Load-more is disabled on every result and re-enabled below only when a page comes back
        // with a multiple of 10 rows.
        isLoading = false;
        mXLvJoinRelease.setPullLoadEnable(false);
        if (flag) {
            if (mLoadDataView != null) {
                mLoadDataView.changeStatusView(ViewStatus.SUCCESS);
            }
            mSrlRelease.setRefreshing(false);
            if (mList != null && data != null && data.rows.size() > 0) {
                if (data.total > 0 && mTvTitle != null) {
                    // When rows arrive, the title shows the server total, e.g. total 23 gives the
                    // title followed by "(23)".
                    mTvTitle.setText(getString(R.string.me_released_text) + "(" + String.valueOf(data.total) + ")");
                } else {
                    mTvTitle.setText(getString(R.string.me_released_text));
                }
                // A refresh result replaces the old rows, so clearing here keeps a reload from
                // duplicating them.
                if (isRefresh) {
                    mList.clear();
                }
                if (data.rows.size() > 0) {
                    // For example, a page of 10 rows leaves load-more on and a page of 7 turns it
                    // off. A full reload of 23 rows also turns it off, since 23 % 10 is 3.
                    mXLvJoinRelease.setPullLoadEnable(data.rows.size() % 10 == 0);
                    mList.addAll(data.rows);
                    if (mAdapter != null)
                        mAdapter.notifyDataSetChanged();
                }
            } else {
                // A missing or empty page on refresh clears the rows and shows the empty state; an
                // empty load-more page keeps the rows already loaded.
                if (isRefresh) {
                    mList.clear();
                    mLoadDataView.changeStatusView(ViewStatus.EMPTY);
                }
            }
            if (mAdapter != null)
                mAdapter.notifyDataSetChanged();
        } else {
            mLoadDataView.changeStatusView(ViewStatus.FAILURE);
            mSrlRelease.setRefreshing(false);
            ToastUtils.showLongToast(this, "数据异常...");
        }
        // Whatever the outcome, an empty mList hides the swipe layout and shows the empty panel,
        // and a non-empty one does the reverse.
        if (mList == null || mList.size() == 0) {
            if (mSrlRelease != null)
                mSrlRelease.setVisibility(View.GONE);
            if (mLlDataEmpty != null)
                mLlDataEmpty.setVisibility(View.VISIBLE);
        } else {
            if (mSrlRelease != null)
                mSrlRelease.setVisibility(View.VISIBLE);
            if (mLlDataEmpty != null)
                mLlDataEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
    }

    /**
     * 记录回答已查看后，刷新列表
     */
    @Override
    public void recordAnswerIsLooked(boolean flag, String message, String questionId) {
        // The result flag is ignored, so the list reloads whether or not the mark succeeded.
        refreshAllList("");
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // Asks for the next 10 rows starting after those already shown, e.g. with 20 loaded it
        // requests 10 from offset 20. With no network, the list footer is stopped so it does not
        // stay in its loading state.
        if (!isLoading) {
            if (!NetHelper.IsHaveInternet(this)) {
                ToastUtils.showLongToast(this, "网络连接异常...");
                mXLvJoinRelease.stopLoadMore();
            } else {
                if (mPresenter != null) {
                    isLoading = true;
                    isRefresh = false;
                    mPresenter.requestMyIssue(this, String.valueOf(10), String.valueOf(mList.size()));
                }
            }
        }
    }

    /**
     * 刷新任务中心列表
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "refresh_task_center_list")
    public void refreshAllList(String refresh) {
        // Only reloads when rows are already shown. It asks for as many rows as are loaded, from
        // offset 0, so 30 loaded rows are fetched again as 30 and the list keeps its length.
        if (!isLoading && mPresenter != null && mLoadDataView != null && mList.size() > 0) {
            mLoadDataView.setFirstLoad();
            mLoadDataView.changeStatusView(ViewStatus.START);
            isRefresh = true;
            isLoading = true;
            mPresenter.requestMyIssue(MeReleasedActivity.this, String.valueOf(mList.size()), String
                    .valueOf(0));
        }
    }
}
