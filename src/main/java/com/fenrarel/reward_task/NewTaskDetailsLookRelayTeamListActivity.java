/*
 * Shows the members of a relay team from a TaskDetailsRelayGroupEntity passed in the "listData"
 * extra; this screen never fetches the list itself. The entity's rows are copied into mList, which
 * backs the adapter, and the header shows the first member's nickname and the member count.
 * Tapping a member's info asks TaskUserInfoPresenter for that user's details. userInfo then shows
 * them in a centred popup, replacing any popup already open. Pull-refresh and load-more are both
 * turned off on the list.
 */
package com.fenrarel.reward_task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrarel.reward_task.adapter.TaskDetailsLookRelayTeamAdapterNew;
import com.fenrarel.reward_task.custom.TaskUserInfoTeamPopupWindow;
import com.fenrarel.reward_task.entity.TaskDetailsMoreAnswerEntity;
import com.fenrarel.reward_task.entity.TaskDetailsRelayGroupEntity;
import com.fenrarel.reward_task.entity.TaskUserInfoTeamEntity;
import com.fenrarel.reward_task.presenter.TaskUserInfoPresenter;
import com.fenrarel.reward_task.presenter.view.ITaskUserInfoView;
import com.fenrarel.reward_task.presenter.view.TaskDetailsListMoreAnswerView;
import com.fenrarel.utils.CheckDoubleUtils;
import com.ta.utdid2.android.utils.NetworkUtils;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.view.LoadDataView;
import com.zalnolix.view.XListView;

import java.util.ArrayList;

/**
 * ---> 查看接力团详情
 */
public class NewTaskDetailsLookRelayTeamListActivity extends BaseActivity implements XListView.IXListViewListener, TaskDetailsListMoreAnswerView, ITaskUserInfoView {
    private TextView mTvTitle;
    private ImageView mIvTopLeft;
    private LoadDataView mLoadDataView;
    private String mQuestionId;

    private XListView mXlMoreAnswer;
    private TaskDetailsLookRelayTeamAdapterNew mAdapter;
    private ArrayList<TaskDetailsRelayGroupEntity.ListBean> mList = new ArrayList<>();
    private boolean isClear = false;
    // 是否展示loadDataView
    private boolean isLoadDataView = true;
    private TaskDetailsRelayGroupEntity relayGroupEntity;
    private TextView mTvAnswerNumber;

    private TaskUserInfoPresenter mInfoPresenter;
    private TaskUserInfoTeamPopupWindow popupWindow;

    public static void start(Context context) {
        Intent starter = new Intent(context, NewTaskDetailsLookRelayTeamListActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_task_details_look_relay_layout);
        // The extras are read before initView and initAdapter because both build their content
        // from relayGroupEntity.
        if (getIntent() != null) {
            mQuestionId = getIntent().getStringExtra("mQuestionId"); // 问题Id
            relayGroupEntity = (TaskDetailsRelayGroupEntity) getIntent().getSerializableExtra("listData");
        }
        initView();
        initAdapter();
        // Creating the presenter after the adapter works because the info listener reads
        // mInfoPresenter only when a tap happens.
        mInfoPresenter = new TaskUserInfoPresenter(this);
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.titletextview);
        if (mTvTitle != null) {
            mTvTitle.setText(R.string.look_award_relay_team_text);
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
        mXlMoreAnswer = (XListView) findViewById(R.id.xl_more_answer);
        mTvAnswerNumber = (TextView) findViewById(R.id.tv_answer_number);
        // The header is set only when there are members. For example, a 5-member list shows the
        // first member's nickname, then "的接力团 共5人".
        if (relayGroupEntity != null && relayGroupEntity.list != null && relayGroupEntity.list.size() > 0) {
            if (mTvAnswerNumber != null)
                mTvAnswerNumber.setText(relayGroupEntity.list.get(0).userNickName + "的接力团" + " 共" + relayGroupEntity.list.size() + "人");
        }
    }

    private void initAdapter() {
        // The adapter is built on mList before the rows are added. It only shows them after the
        // notifyDataSetChanged below, which runs only when the list view exists.
        mAdapter = new TaskDetailsLookRelayTeamAdapterNew(mList);
        if (relayGroupEntity != null && relayGroupEntity.list != null && relayGroupEntity.list.size() > 0) {
            mList.addAll(relayGroupEntity.list);
        }
        mAdapter.setIShowWindowInfo(new TaskDetailsLookRelayTeamAdapterNew.IShowWindowInfo() {
            @Override
            public void showInfo(String answserUserId) {
                // A tap is ignored when isFastDoubleClick reports true, so repeated taps do not
                // stack user-info requests.
                if (!CheckDoubleUtils.isFastDoubleClick()) {
                    mInfoPresenter.requestUserInfo(NewTaskDetailsLookRelayTeamListActivity.this, answserUserId);
                }
            }
        });
        if (mXlMoreAnswer != null) {
            mXlMoreAnswer.setAdapter(mAdapter);
            // Both pull gestures are off, so this list never pages beyond the rows passed in.
            mXlMoreAnswer.setPullLoadEnable(false);
            mXlMoreAnswer.setPullRefreshEnable(false);
            mXlMoreAnswer.setXListViewListener(this);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.showLongToast(this, "未连接到网络...");
        } else {
            isClear = false;
            isLoadDataView = false;
            mXlMoreAnswer.setPullLoadEnable(false);
        }
    }

    @Override
    public void onLoadMore() {

    }

    private void stopRefreshAndLoadMore() {
        if (mXlMoreAnswer != null) {
            mXlMoreAnswer.stopAll();
        }
    }

    @Override
    public void showAnswers(boolean flag, String message, TaskDetailsMoreAnswerEntity entity) {

    }

    @Override
    public void userInfo(boolean flag, String message, TaskUserInfoTeamEntity entity) {
        // On success, any open popup is dismissed before a new one is created, so only one is on
        // screen. It is centred against ll_top_layout. On failure, a toast is shown and any
        // existing popup is left as it is.
        if (flag) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            popupWindow = new TaskUserInfoTeamPopupWindow(this);
            popupWindow.setContent(entity);
            // 显示窗口
            popupWindow.showAtLocation((View) findViewById(R.id.ll_top_layout),
                    Gravity.CENTER, 0, 0);
        } else {
            ToastUtils.showShortToast(this, "未查询到相关信息!");
        }
    }
}
