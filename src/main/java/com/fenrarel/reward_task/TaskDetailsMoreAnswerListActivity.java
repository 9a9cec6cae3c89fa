/*
 * Lists the people who answered a question, ten rows at a time, in a pull-to-refresh list with a
 * total count above it. Tapping an answerer shows that user's details in a popup. onCreate reads
 * the question ID, builds the views, presenters and adapter, then requests the first page. Refresh
 * and load-more both call requestNewShowAnswer, and the isLoadMore flag tells showAnswers whether
 * to replace mList, the list the adapter draws from, or append to it. User lookups come back
 * through userInfo, which opens the popup.
 */
package com.fenrarel.reward_task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.fenrarel.reward_task.adapter.TaskDetailsMoreAnswerAdapter;
import com.fenrarel.reward_task.custom.TaskUserInfoTeamPopupWindow;
import com.fenrarel.reward_task.entity.TaskDetailsMoreAnswerEntity;
import com.fenrarel.reward_task.entity.TaskUserInfoTeamEntity;
import com.fenrarel.reward_task.presenter.TaskDetailsMoreAnswerListPresenter;
import com.fenrarel.reward_task.presenter.TaskUserInfoPresenter;
import com.fenrarel.reward_task.presenter.view.ITaskUserInfoView;
import com.fenrarel.reward_task.presenter.view.TaskDetailsListMoreAnswerView;
import com.fenrarel.utils.CheckDoubleUtils;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.entity.ViewStatus;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.view.LoadDataView;
import com.zalnolix.view.XListView;

import java.util.ArrayList;

/**
 * 我是查看更多回答列表
 */
public class TaskDetailsMoreAnswerListActivity extends BaseActivity implements XListView.IXListViewListener, TaskDetailsListMoreAnswerView, ITaskUserInfoView {
    // 问题ID
    private String mQuestionId;
    private TextView mTvTitle;
    private ImageView mIvTopLeft;
    private LoadDataView mLoadDataView;
    //列表
    private XListView mXlMoreAnswer;
    // 适配器
    private TaskDetailsMoreAnswerAdapter mAdapter;
    private boolean isLoadMore = false;
    private ArrayList<TaskDetailsMoreAnswerEntity.RowsBean> mList = new ArrayList<TaskDetailsMoreAnswerEntity.RowsBean>();
    private TaskDetailsMoreAnswerListPresenter mPresenter;
    private TaskUserInfoPresenter mInfoPresenter;
    private TaskUserInfoTeamPopupWindow mPopupWindow;
    private TextView mTvAnswerNumber;
    /**
     * The question ID is passed under the extra key "mQuestionId", the same key onCreate reads.
     */
    public static void start(Context context, String questionId) {
        Intent intent = new Intent(context, TaskDetailsMoreAnswerListActivity.class);
        intent.putExtra("mQuestionId", questionId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_more_answer_layout);
        // 获取启动本页面，传递过来的问题ID
        if (getIntent() != null) {
            mQuestionId = getIntent().getStringExtra("mQuestionId");
        }
        initView();
        // The presenters are created before any request or tap callback can use them.
        mPresenter = new TaskDetailsMoreAnswerListPresenter(this);
        mInfoPresenter = new TaskUserInfoPresenter(this);
        initAdapter();
        // The load-status view wraps ll_content, and clicking it reruns the first-page request.
        mLoadDataView = ZalnolixUtil.initLoadDataView(this, findViewById(R.id.ll_content), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
        requestData();
    }

    /**
     * 请求第一页接单信息
     */
    private void requestData() {
        // Resetting isLoadMore makes the reply replace the list instead of appending to it.
        isLoadMore = false;
        if (mLoadDataView != null) {
            mLoadDataView.changeStatusView(ViewStatus.START);
        }
        if (!NetHelper.IsHaveInternet(this)) {
            if (mLoadDataView != null) {
                mLoadDataView.changeStatusView(ViewStatus.NOTNETWORK);
            }
            ToastUtils.showLongToast(this, "网络连接异常...");
            return;
        }
        if (mPresenter != null) {
            // Asks for 10 rows starting at offset 0, the same first-page request that onRefresh
            // sends.
            mPresenter.requestNewShowAnswer(this, mQuestionId, String.valueOf(10), String.valueOf(0), "0");
        }
    }

    /**
     * 控件初始化
     */
    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.titletextview);
        if (mTvTitle != null) {
            mTvTitle.setText(R.string.look_those_orders_text);
        }
        mIvTopLeft = (ImageView) findViewById(R.id.top_left_imageview);
        if (mIvTopLeft != null) {
            mIvTopLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        // 列表
        mXlMoreAnswer = (XListView) findViewById(R.id.xl_more_answer);
        mTvAnswerNumber = (TextView) findViewById(R.id.tv_answer_number);
    }

    private void initAdapter() {
        mAdapter = new TaskDetailsMoreAnswerAdapter(mList);
        mAdapter.setIShowWindowInfo(new TaskDetailsMoreAnswerAdapter.IShowWindowInfo() {
            @Override
            public void showInfo(String answserUserId) {
                // This lookup goes straight to the presenter with no network check; fast repeat
                // taps are dropped.
                if (!CheckDoubleUtils.isFastDoubleClick()) {
                    mInfoPresenter.requestUserInfo(TaskDetailsMoreAnswerListActivity.this, answserUserId);
                }
            }
        });
        if (mXlMoreAnswer != null) {
            mXlMoreAnswer.setAdapter(mAdapter);
            // Load-more starts enabled, and showAnswers turns it off once a page comes back with
            // fewer than 10 rows.
            mXlMoreAnswer.setPullLoadEnable(true);
            mXlMoreAnswer.setPullRefreshEnable(true);
            mXlMoreAnswer.setXListViewListener(this);
        }
    }

    /**
     * 刷新接单用户的信息
     */
    @Override
    public void onRefresh() {
        //刷新时设置isLoadMore = false;
        isLoadMore = false;
        /**
         * 查询指定问题的前10条接单信息
         */
        if (!NetHelper.IsHaveInternet(this)) {
            // Stopping the refresh here keeps the pull header from spinning when no request is
            // sent.
            mXlMoreAnswer.stopRefresh();
            ToastUtils.showLongToast(this, "网络连接异常...");
            return;
        }
        mPresenter.requestNewShowAnswer(this, mQuestionId, String.valueOf(10), String.valueOf(0), "0");
    }

    /**
     * 加载更多接单用户的信息
     */
    @Override
    public void onLoadMore() {
        //加载更多时设置isLoadMore = true;
        isLoadMore = true;
        /**
         * 查询指定问题的前10条以后的接单信息
         */
        if (!NetHelper.IsHaveInternet(this)) {
            // Without a connection the footer is stopped. isLoadMore stays true until the next
            // refresh or first-page request resets it.
            mXlMoreAnswer.stopLoadMore();
            ToastUtils.showLongToast(this, "网络连接异常...");
            return;
        }
        // The offset is the number of rows already shown, so each page continues where the last
        // one ended: after one full page it is "10", after two it is "20".
        mPresenter.requestNewShowAnswer(this, mQuestionId, String.valueOf(10), String.valueOf(mList.size()), "0");
    }

    private void stopRefreshAndLoadMore() {
        if (mXlMoreAnswer != null) {
            // stopAll ends both the refresh and load-more states at once, if the list exists.
            mXlMoreAnswer.stopAll();
        }
    }

    /**
     * 通过问题id查询所有的接单信息
     *
     * @param flag
     * @param message
     * @param data
     */
    @Override
    public void showAnswers(boolean flag, String message, TaskDetailsMoreAnswerEntity data) {
        LogUtils.e("----通过问题id查询所有的接单信息----" + message);
        // Both list indicators are stopped on every reply, whatever the outcome, so a failed
        // request does not leave a spinner running.
        mLoadDataView.changeStatusView(ViewStatus.SUCCESS);
        mLoadDataView.setFirstLoad();
        mXlMoreAnswer.stopRefresh();
        mXlMoreAnswer.stopLoadMore();
        if (flag) {
            // Only a first-page or refresh reply clears mList; a load-more reply is appended after
            // the rows already shown.
            if (!isLoadMore) {
                mList.clear();
            }
            if (data != null && data.rows != null) {
                // The count text is only updated when total is positive, so a zero total keeps the
                // previous text.
                if (data.total > 0 && mTvAnswerNumber != null) {
                    mTvAnswerNumber.setText("共" + String.valueOf(data.total) + "人回答");
                }
                if (data.rows.size() > 0) {
                    //判断数据大小,小于一页设置false
                    mXlMoreAnswer.setPullLoadEnable(data.rows.size() >= 10);
                    mList.addAll(data.rows);
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    // An empty page only shows a toast; the rows already listed and the load-more
                    // setting stay as they were.
                    ToastUtils.showLongToast(this, "没有更多接单者！");
                }
            } else {
                // A missing payload or row list shows the empty view, even on a load-more reply.
                mLoadDataView.changeStatusView(ViewStatus.EMPTY);
            }
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        } else {
            mLoadDataView.changeStatusView(ViewStatus.FAILURE);
            ToastUtils.showLongToast(this, "数据异常...");
        }
    }
    /**
     * 用户信息查询回调
     *
     * @param flag
     * @param message
     * @param entity
     */
    @Override
    public void userInfo(boolean flag, String message, TaskUserInfoTeamEntity entity) {
        if (flag) {
            // Only one user popup stays open: an earlier one is dismissed before the new one is
            // built and centred over ll_top_layout.
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
            mPopupWindow = new TaskUserInfoTeamPopupWindow(this);
            mPopupWindow.setContent(entity);
            mPopupWindow.showAtLocation((View) findViewById(R.id.ll_top_layout), Gravity.CENTER, 0, 0);
        } else {
            ToastUtils.showShortToast(this, "未查询到相关信息!");
        }
    }

}
