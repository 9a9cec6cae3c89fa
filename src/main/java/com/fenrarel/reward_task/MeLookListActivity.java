/*
 * Shows the paged list of tasks the user has viewed, fetched through MeLookListPresenter and shown
 * with MeLookListAdapter. ButterKnife fills the view fields in onCreate; initView and setAdapter
 * then wire the controls, and requestMeSeenListData asks for the first page of 10. Swipe refresh,
 * load-more and that first load all call requestMySeen, and replies are handled in mySeen.
 * isLoading allows one request at a time and isRefresh picks replace or append. An EventBus event
 * carrying "ondestroy" closes the screen.
 */
package com.fenrarel.reward_task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrarel.reward_task.adapter.MeLookListAdapter;
import com.fenrarel.reward_task.entity.MeLookListEntity;
import com.fenrarel.reward_task.presenter.MeLookListPresenter;
import com.fenrarel.reward_task.presenter.view.MeListLookView;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.entity.ViewStatus;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.view.CustomTextView;
import com.zalnolix.view.LoadDataView;
import com.zalnolix.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 我看过的列表界面
 */
public class MeLookListActivity extends BaseActivity implements XListView.IXListViewListener, MeListLookView {
    private MeLookListAdapter mAdapter; //adapter
    private LoadDataView mLoadDataView; //加载View
    /**
     * True when mySeen should replace mList; onLoadMore sets it false so the next page is
     * appended.
     */
    private boolean isRefresh = true; //判断是否是刷新
    /**
     * Set before each request and cleared at the top of mySeen; while it is true, new requests are
     * skipped.
     */
    private boolean isLoading = false; //判断是否正在刷新
    /**
     * Rows backing mAdapter; its size is the offset of the next page.
     */
    private List<MeLookListEntity.RowsBean> mList = new ArrayList<MeLookListEntity.RowsBean>();
    /**
     * P层
     */
    private MeLookListPresenter mPresenter;
    @BindView(R.id.top_left_imageview) //顶部左侧按钮 - 界面返回的 click
    ImageView mIvTopLeft;

    @BindView(R.id.titletextview) //顶部的标题View
    CustomTextView mTvTitle;

    @BindView(R.id.xl_me_look_list) //list 列表View
    XListView mXlMeLookList;

    @BindView(R.id.srl_me_look) //刷新View
    SwipeRefreshLayout mSrlMeLook;

    @BindView(R.id.ll_data_empty) //空布局View
    LinearLayout mLlDataEmpty;

    @BindView(R.id.ll_content_look) //内容父布局
    LinearLayout mLlContentLook;

    @BindView(R.id.btn_go)
    Button mBtnGo;

    /**
     * 启动当前Activity
     *
     * @param context
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MeLookListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_look_layout);
        // Must run before initView and setAdapter, which read the bound fields.
        ButterKnife.bind(this); //ButterKnife 一个注解框架
        initView(); //初始化界面View
        setAdapter(); //设置adapter
        // Created before the first request, since requestMeSeenListData skips the request while
        // mPresenter is null.
        mPresenter = new MeLookListPresenter(this); //初始化P层
        //初始化加载数据View并加载到界面上
        mLoadDataView = ZalnolixUtil.initLoadDataView(this, mLlContentLook, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestMeSeenListData(); //点击重新加载数据
            }
        });
        requestMeSeenListData(); //请求我看过的列表数据

    }

    /**
     * 初始化界面View
     */
    private void initView() {
        if (mTvTitle != null) {
            mTvTitle.setText(getString(R.string.me_look_text));
        }
        if (mIvTopLeft != null) {
            mIvTopLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish(); //点击顶部的左侧按钮关闭当前界面
                }
            });
        }

        mBtnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts event "finish_task_me_look_activity" with tag "task_me_look" before
                // closing.
                EventBus.getDefault().post("finish_task_me_look_activity","task_me_look");
                finish();
            }
        });
    }

    /**
     * 设置adapter
     */
    private void setAdapter() {
        if (mXlMeLookList != null) {
            mXlMeLookList.setPullLoadEnable(true); //设置加载更多
            // Pull-down refresh comes from mSrlMeLook instead, so this class's onRefresh stays
            // empty.
            mXlMeLookList.setPullRefreshEnable(false); //关闭下拉刷新
            mXlMeLookList.setXListViewListener(this); //设置回调
            mAdapter = new MeLookListAdapter(this, mList);  //设置adapter 数据源
            // The adapter callback and the list row click below open TaskDetailsActivity the same
            // way and skip a null row.
            mAdapter.setOnClick(new MeLookListAdapter.IItemOnClickListener() {
                @Override
                public void itemClick(MeLookListEntity.RowsBean item) { //点击打开详情
                    if (item != null) {
                        Intent intent = new Intent(MeLookListActivity.this, TaskDetailsActivity.class);
                        // A static flag on TaskDetailsActivity is set before it starts; the row id
                        // goes in the extra "id" as a string.
                        TaskDetailsActivity.meLookListActivityVaule = true;
                        intent.putExtra("id", String.valueOf(item.id));
                        startActivity(intent);
                    }
                }
            });
            mXlMeLookList.setAdapter(mAdapter);
            mXlMeLookList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    MeLookListEntity.RowsBean item = (MeLookListEntity.RowsBean) parent.getItemAtPosition(position);
                    if (item != null) {
                        Intent intent = new Intent(MeLookListActivity.this, TaskDetailsActivity.class);
                        TaskDetailsActivity.meLookListActivityVaule = true;
                        intent.putExtra("id", String.valueOf(item.id));
                        startActivity(intent);
                    }
                }
            });
        }
        mSrlMeLook.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe while a request is pending sends nothing.
                if (!isLoading) {
                    if (!NetHelper.IsHaveInternet(MeLookListActivity.this)) {
                        ToastUtils.showLongToast(MeLookListActivity.this, "网络连接异常...");
                        mSrlMeLook.setRefreshing(false); //结束刷新
                    } else {
                        mSrlMeLook.setRefreshing(true); //开始刷新
                        isRefresh = true; //标记为加载刷新
                        if (mPresenter != null) {
                            isLoading = true; //标记正在拉取服务器上的数据
                            // First page again, 10 rows from offset 0, with the swipe spinner as
                            // feedback.
                            mPresenter.requestMySeen(MeLookListActivity.this, String.valueOf(10), String.valueOf(0));
                        }
                    }
                }
            }
        });
    }

    /**
     * 加载数据
     */
    private void requestMeSeenListData() {
        if (!isLoading) {
            if (mLoadDataView != null) {
                mLoadDataView.changeStatusView(ViewStatus.START); //显示加载
            }
            // Without network the no-network state is shown and isLoading stays false, so the
            // retry click on the load view can call this again.
            if (!NetHelper.IsHaveInternet(this)) { //判断是否有网络
                if (mLoadDataView != null) {
                    mLoadDataView.changeStatusView(ViewStatus.NOTNETWORK); //显示网络异常
                }
                ToastUtils.showLongToast(this, "网络连接异常...");
            } else {
                if (mPresenter != null) { //请求服务器端数据
                    isLoading = true; //标记正在拉取服务器上的数据
                    isRefresh = true; //标记为加载刷新
                    mPresenter.requestMySeen(this, String.valueOf(10), String.valueOf(0));
                }
            }
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        if (!isLoading) {
            isRefresh = false;
            // judgeNet shows the network toast itself when it returns false.
            if (judgeNet()) {
                if (mPresenter != null) { //P层不为空，请求服务器更新数据
                    isLoading = true;
                    // The offset is the count of rows already loaded: with 30 rows this asks for
                    // 10 rows from offset 30.
                    mPresenter.requestMySeen(this, String.valueOf(10), String.valueOf(mList.size()));
                }
            }
        }
    }

    @Override
    public void mySeen(boolean isSuccess, String message, MeLookListEntity meLookListEntity) {
        //数据设置回调 - 显示列表和空布局
        isLoading = false;
        // Load-more is turned off first and turned on again below only after a full page, so
        // failures and empty or short replies leave it off.
        mXlMeLookList.setPullLoadEnable(false);
        if (isSuccess) {
            if (mLoadDataView != null) {
                mLoadDataView.changeStatusView(ViewStatus.SUCCESS);
            }
            mSrlMeLook.setRefreshing(false);
            // An empty page shows the server message; on a refresh it also clears mList and shows
            // the empty state.
            if (mList == null || meLookListEntity == null || meLookListEntity.rows.size() <= 0) {
                if (isRefresh && mList != null) {
                    mList.clear();
                    mLoadDataView.changeStatusView(ViewStatus.EMPTY);
                }
                ToastUtils.showLongToast(this, message);
            } else {
                // Replace on refresh, append on load-more.
                if (isRefresh) {
                    mList.clear();
                }
                if (meLookListEntity.rows.size() > 0) {
                    // A page of 10 rows turns load-more back on; a page of 4 rows means no more
                    // follow, so it stays off.
                    mXlMeLookList.setPullLoadEnable(meLookListEntity.rows.size() % 10 == 0);
                    mList.addAll(meLookListEntity.rows);
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        } else {
            // On failure mList keeps its rows and the server message is shown.
            mSrlMeLook.setRefreshing(false);
            mLoadDataView.changeStatusView(ViewStatus.FAILURE);
            ToastUtils.showLongToast(this, message);
        }
        // The list and the empty layout swap visibility by the final size of mList, so a failed
        // reload still shows earlier rows.
        if (mList == null || mList.size() == 0) {
            if (mSrlMeLook != null) {
                mSrlMeLook.setVisibility(View.GONE);
            }
            if (mLlDataEmpty != null) {
                mLlDataEmpty.setVisibility(View.VISIBLE);
            }
        } else {
            if (mSrlMeLook != null) {
                mSrlMeLook.setVisibility(View.VISIBLE);
            }
            if (mLlDataEmpty != null) {
                mLlDataEmpty.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 判断是否有网络
     *
     * @return true - 有网络，false - 没有网络
     */
    public boolean judgeNet() {
        // Returns the network state and shows a toast when there is none, so callers only need to
        // branch on the result.
        boolean isNet = NetHelper.IsHaveInternet(this);
        if (!isNet) {
            ToastUtils.showLongToast(this, "网络连接异常...");
        }
        return isNet;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void tgtInvalid(String msg) {

    }

    @Subscriber(mode = ThreadMode.MAIN,tag = "melooklistactivity_ondestroy")
    public void melooklistactivityDestroy(String voluse){
        // Only the exact payload "ondestroy" acts: it is posted on with tag "task_me_look" and the
        // screen closes; null, empty or other strings are ignored.
        if(!TextUtils.isEmpty(voluse) && voluse.equals("ondestroy")){
            EventBus.getDefault().post("ondestroy","task_me_look");
            finish();
        }
    }
}
