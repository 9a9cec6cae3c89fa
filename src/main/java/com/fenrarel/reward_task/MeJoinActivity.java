/*
 * Shows the paged list of tasks the user has joined, loading rows through MeJoinListPresenter and
 * showing them with MeJoinListAdapterNew. onCreate builds the views, then requestMeJoinListData
 * fetches the first page of 10. Swipe refresh, load-more and the event-driven reload all make the
 * same presenter call with a different size or offset, and replies are handled in myJoinIn, the
 * MeListJoinView callback. isLoading lets only one request run at a time, and isRefresh decides
 * whether a reply replaces or extends mList. Tapping a row opens TaskDetailsActivity, and EventBus
 * posts link this screen to other task screens.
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

import com.fenrarel.reward_task.adapter.MeJoinListAdapterNew;
import com.fenrarel.reward_task.entity.MeJoinListEntity;
import com.fenrarel.reward_task.presenter.MeJoinListPresenter;
import com.fenrarel.reward_task.presenter.view.MeListJoinView;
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

public class MeJoinActivity extends BaseActivity implements XListView.IXListViewListener, MeListJoinView {
    private TextView mTvTitle; //标题
    private LinearLayout mLlDataEmpty; //空布局
    private SwipeRefreshLayout mSrlJoin; //swipe 刷新
    private XListView mXLvJoinRelease; //Listview
    private MeJoinListAdapterNew adapter;
    private LoadDataView mLoadDataView; //加载View
    private LinearLayout mLlContentJoinRelease; //加载数据的内容父View
    /**
     * True when the next reply in myJoinIn should replace mList (first load, swipe refresh,
     * reload); onLoadMore sets it false so the reply is appended instead.
     */
    private boolean isRefresh = true; //判断是否是刷新
    /**
     * Set just before each presenter request and cleared at the top of myJoinIn; while it is true,
     * refresh, load-more and reload requests are skipped.
     */
    private boolean isLoading = false; //判断是否正在刷新
    /**
     * Rows currently shown; it is passed to the adapter, and each change to it here is followed by
     * notifyDataSetChanged. Its size is also the offset of the next page.
     */
    private List<MeJoinListEntity.RowsBean> mList = new ArrayList<MeJoinListEntity.RowsBean>();
    /**
     * P层
     */
    private MeJoinListPresenter mPresenter;

    /**
     * 开启当前的Activity
     *
     * @param context
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MeJoinActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_release_laytout);
        initView(); //初始化View
        // Created before the first request, because requestMeJoinListData skips the request while
        // mPresenter is null.
        mPresenter = new MeJoinListPresenter(this); //初始化P层

        //初始化加载数据的View并加载到界面
        mLoadDataView = ZalnolixUtil.initLoadDataView(this, mLlContentJoinRelease, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestMeJoinListData(); //点击重新拉取我参与的列表数据
            }
        });
        // Runs after mLoadDataView exists so the loading state can be shown; the retry click above
        // calls the same method.
        requestMeJoinListData(); //请求我参与的列表数据
    }

    /**
     * 初始化View
     */
    private void initView() {
        View menuLeftView = findViewById(R.id.top_left_imageview); //顶部的左侧按钮 - 用于返回上一界面
        if (menuLeftView != null) {
            menuLeftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MeJoinActivity.this.finish();
                }
            });
        }
        mTvTitle = (TextView) findViewById(R.id.titletextview); //顶部标题
        if (mTvTitle != null) {
            mTvTitle.setText(getString(R.string.me_join_text));
        }

        mLlContentJoinRelease = (LinearLayout) findViewById(R.id.ll_content_join_release); //内容View
        mLlDataEmpty = (LinearLayout) findViewById(R.id.ll_data_empty); //空布局

        mSrlJoin = (SwipeRefreshLayout) findViewById(R.id.srl_join_release); //刷新
        mXLvJoinRelease = (XListView) findViewById(R.id.xlv_join_release); //List列表
        Button btGo = (Button) findViewById(R.id.btn_go);
        btGo.setText(R.string.seek_bounty_text);
        btGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts event "finish_task_activity" with tag "ad_task" and event
                // "finish_me_task_activity" with tag "task_me_join" before closing; subscribers on
                // those tags receive them.
                EventBus.getDefault().post("finish_task_activity","ad_task");
                EventBus.getDefault().post("finish_me_task_activity","task_me_join");
                finish();
            }
        });
        if (mXLvJoinRelease != null) {
            mXLvJoinRelease.setPullLoadEnable(true); //设置是否可以加载更多，false - 不能加载
            // Pull-down refresh is handled by mSrlJoin instead, which is why this class's
            // onRefresh callback stays empty.
            mXLvJoinRelease.setPullRefreshEnable(false); //设置是否可以下拉刷新，false - 不能拉动
            mXLvJoinRelease.setXListViewListener(this); //设置Listview的回调事件 - onload more  onRefresh
            adapter = new MeJoinListAdapterNew(mList); //设置Listview的Adapter，数据源
            // Both the adapter's own item callback and the list's row click go to startIntent, and
            // each skips a null row.
            adapter.setOnClick(new MeJoinListAdapterNew.IItemOnClickListener() {
                @Override
                public void itemClick(MeJoinListEntity.RowsBean item) {
                    if (item != null) {
                        startIntent(item);
                    }
                }
            });
            mXLvJoinRelease.setAdapter(adapter);
            mXLvJoinRelease.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    MeJoinListEntity.RowsBean meJoinListBean = (MeJoinListEntity.RowsBean) parent.getItemAtPosition(position);
                    if (meJoinListBean != null) {
                        startIntent(meJoinListBean);
                    }
                }
            });
        }
        mSrlJoin.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe while a request is pending sends nothing.
                if (!isLoading) {
                    if (!NetHelper.IsHaveInternet(MeJoinActivity.this)) {
                        ToastUtils.showLongToast(MeJoinActivity.this, "网络连接异常...");
                        mSrlJoin.setRefreshing(false);
                    } else {
                        mSrlJoin.setRefreshing(true);
                        isRefresh = true; //标记为加载刷新
                        if (mPresenter != null) { //P层已初始化时请求数据
                            isLoading = true; //标记当前正在拉取服务器数据
                            // Same first-page query as requestMeJoinListData (10 rows from offset
                            // 0), but the feedback is the swipe spinner rather than the load view.
                            mPresenter.requestMyJoinIn(MeJoinActivity.this, String.valueOf(10), String.valueOf(0));
                        }
                    }
                }
            }
        });
    }

    /**
     * 启动下个界面
     *
     * @param meJoinListBean 数据源
     */
    private void startIntent(MeJoinListEntity.RowsBean meJoinListBean) {
        if (meJoinListBean != null) {
            // Only rows with unseen updates are reported to the presenter; the view callback
            // insertMyJoinInRecord then reloads the list.
            if (meJoinListBean.notLookedCount > 0) {
                mPresenter.requestInsertMyJoinInRecord(this, meJoinListBean.questionId);
            }
            // The detail screen opens right away, without waiting for the record request to
            // answer.
            Intent intent = new Intent(this, TaskDetailsActivity.class);
            intent.putExtra("id", meJoinListBean.questionId);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posts true with tag "refresh_task_center" each time this screen is destroyed.
        EventBus.getDefault().post(true, "refresh_task_center");
    }

    /**
     * 加载数据
     */
    private void requestMeJoinListData() {
        if (!isLoading) {
            if (mLoadDataView != null) {
                mLoadDataView.changeStatusView(ViewStatus.START); //显示加载
            }
            // Without network the load view shows its no-network state and isLoading stays false,
            // so the retry click can try again.
            if (!NetHelper.IsHaveInternet(this)) {
                if (mLoadDataView != null) {
                    mLoadDataView.changeStatusView(ViewStatus.NOTNETWORK); //没有网络展示 - 数据网络连接失败View
                }
                ToastUtils.showLongToast(this, "网络连接异常...");
            } else {
                if (mPresenter != null) { //P层已初始化时请求数据
                    isLoading = true; //标记当前正在拉取服务器数据
                    isRefresh = true; //标记为加载刷新
                    mPresenter.requestMyJoinIn(this, String.valueOf(10), String.valueOf(0));
                }
            }
        }
    }

    @Override
    public void myJoinIn(boolean isSuccess, String message, MeJoinListEntity meJoinListEntity) {
        // Cleared first so any reply, success or failure, lets the next request through.
        isLoading = false;
        // Load-more is turned off up front and turned on again below only after a full page, so
        // failures and empty or short pages leave it off.
        mXLvJoinRelease.setPullLoadEnable(false);
        if (isSuccess) {
            if (mLoadDataView != null) {
                mLoadDataView.changeStatusView(ViewStatus.SUCCESS); //页面加载成功
            }
            mSrlJoin.setRefreshing(false);
            // On an empty page a refresh clears mList, while a load-more that returns nothing keeps
            // the rows already shown.
            if (mList == null || meJoinListEntity == null || meJoinListEntity.rows.size() <= 0) {
                if (isRefresh && mList != null) {
                    mList.clear();
                    mLoadDataView.changeStatusView(ViewStatus.EMPTY); //标记数据为空
                }
            } else {
                // A positive total is added to the title; a total of 12 gives the title text
                // followed by "(12)".
                if (meJoinListEntity.total > 0) {
                    mTvTitle.setText(getString(R.string.me_join_text) + "(" + meJoinListEntity.total + ")");
                } else {
                    mTvTitle.setText(getString(R.string.me_join_text));
                }
                // Replace on refresh, append on load-more.
                if (isRefresh) {
                    mList.clear();
                }
                if (meJoinListEntity.rows.size() > 0) {
                    // A page whose length is a multiple of 10 may have more after it: 10 rows
                    // turns load-more on, 7 rows leaves it off. A reload of 25 rows from
                    // refreshAllList gives 25 % 10 = 5, so load-more stays off.
                    mXLvJoinRelease.setPullLoadEnable(meJoinListEntity.rows.size() % 10 == 0);
                    mList.addAll(meJoinListEntity.rows);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            // On failure mList keeps its earlier rows, so the block below still shows them if
            // there were any.
            mLoadDataView.changeStatusView(ViewStatus.FAILURE); //标记为加载失败，并展示失败View
            mSrlJoin.setRefreshing(false);
            ToastUtils.showLongToast(this, "数据异常...");
        }
        // Visibility follows the final size of mList: with no rows the swipe layout is hidden and
        // the empty layout shown, otherwise the reverse.
        if (mList == null || mList.size() == 0) {
            if (mSrlJoin != null) {
                mSrlJoin.setVisibility(View.GONE);
            }
            if (mLlDataEmpty != null) {
                mLlDataEmpty.setVisibility(View.VISIBLE);
            }
        } else {
            if (mSrlJoin != null) {
                mSrlJoin.setVisibility(View.VISIBLE);
            }
            if (mLlDataEmpty != null) {
                mLlDataEmpty.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void insertMyJoinInRecord(boolean isSuccess, String message, String id) {
        // Reloads whenever the record call reports back, whether or not it succeeded.
        refreshAllList("");
    }

    @Override
    public void onLoadMore() {
        if (!isLoading) {
            // Marked as an append before the network check; every other request path sets
            // isRefresh again before it asks.
            isRefresh = false;
            if (!NetHelper.IsHaveInternet(this)) {
                ToastUtils.showLongToast(this, "网络连接异常...");
                // No reply will come, so the footer's loading state is ended here.
                mXLvJoinRelease.stopLoadMore();
            } else {
                if (mPresenter != null) { //P层已初始化时请求下一页数据
                    isLoading = true;
                    isRefresh = false;
                    // The offset is the count of rows already shown: with 20 rows this asks for 10
                    // rows from offset 20.
                    mPresenter.requestMyJoinIn(this, String.valueOf(10), String.valueOf(mList.size()));
                }
            }
        }
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Runs on the main thread for tag "refresh_task_center_list". It does nothing while the list
     * is empty or a request is running.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "refresh_task_center_list")
    public void refreshAllList(String refresh) {
        if (!isLoading && mPresenter != null && mLoadDataView != null && mList.size() > 0) {
            mLoadDataView.setFirstLoad();
            mLoadDataView.changeStatusView(ViewStatus.START); //显示加载
            isRefresh = true; //标记加载刷新
            isLoading = true; //标记正在拉取服务器数据
            // Asks for as many rows as are shown, from offset 0, so the visible range comes back
            // in one reply; with 23 rows the request is size 23, offset 0.
            mPresenter.requestMyJoinIn(this, String.valueOf(mList.size()), String.valueOf(0));
        }
    }
}
