/*
 * Shows the members of a question's best relay team in a sticky-header list, and pops up a user's
 * details when a nickname in the list is tapped. onCreate reads the question ID from the launch
 * intent, builds the views, the two presenters and the adapter, then requests the team. The
 * presenter answers through queryBestRelayByQuestionId, which refills the shared mList that the
 * adapter draws from. Nickname taps go through the adapter callback to requestUserInfoData, and
 * the userInfo reply opens a popup that onDestroy dismisses. The load-status view reports the
 * request state, and clicking it retries the team request.
 */
package com.fenrarel.reward_task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.fenrarel.reward_task.adapter.TaskDetailsAwardRelayTeamListAdapter;
import com.fenrarel.reward_task.custom.TaskUserInfoTeamPopupWindow;
import com.fenrarel.reward_task.entity.TaskDetailsAwardRelayTeamListEntity;
import com.fenrarel.reward_task.entity.TaskDetailsLookRelayTeamListEntity;
import com.fenrarel.reward_task.entity.TaskUserInfoTeamEntity;
import com.fenrarel.reward_task.presenter.TaskDetailsRelayTeamListPresenter;
import com.fenrarel.reward_task.presenter.TaskUserInfoPresenter;
import com.fenrarel.reward_task.presenter.view.ITaskUserInfoView;
import com.fenrarel.reward_task.presenter.view.TaskDetailsListRelayTeamView;
import com.fenrarel.utils.CheckDoubleUtils;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.entity.ViewStatus;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.view.LoadDataView;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class TaskDetailsAwardRelayTeamListActivity extends BaseActivity implements TaskDetailsListRelayTeamView, ITaskUserInfoView {
    // 问题ID
    private String mQuestionId;
    private TextView mTvTitle;
    private ImageView mIvTopLeft;
    private LoadDataView mLoadDataView;
    //列表
    private StickyListHeadersListView mSlhlGetAwardList;
    private View mViewLookMore;
    // 适配器
    private TaskDetailsAwardRelayTeamListAdapter mAdapter;
    private boolean isRefresh = false;
    private ArrayList<TaskDetailsAwardRelayTeamListEntity.ListBean> mList = new ArrayList<TaskDetailsAwardRelayTeamListEntity.ListBean>();
    private TaskDetailsRelayTeamListPresenter mPresenter;
    private TaskUserInfoPresenter mInfoPresenter;
    private TaskUserInfoTeamPopupWindow mPopupWindow;
    private String mUserId;
    private TaskUserInfoTeamPopupWindow popupWindow;

    /**
     * Launches this screen. The question ID travels under the extra key "mQuestionId", which
     * onCreate reads back with the same key, so both must change together.
     */
    public static void start(Context context, String questionId) {
        Intent starter = new Intent(context, TaskDetailsAwardRelayTeamListActivity.class);
        starter.putExtra("mQuestionId", questionId);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.relay_team_list_layout);
        // If the extra is absent, getStringExtra gives null, and that null mQuestionId is still
        // passed to the presenter.
        if (getIntent() != null) {
            mQuestionId = getIntent().getStringExtra("mQuestionId");
        }
        // initView must run before initAdapter, because the adapter is only attached once
        // mSlhlGetAwardList has been found.
        initView();
        mPresenter = new TaskDetailsRelayTeamListPresenter(this);
        mInfoPresenter = new TaskUserInfoPresenter(this);
        initAdapter();
        // The load-status view is created before the first request so that the request can switch
        // it to START. Its click listener repeats the team request as a retry.
        mLoadDataView = ZalnolixUtil.initLoadDataView(this, mSlhlGetAwardList, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestQueryBestRelayByQuestionIdData();
            }
        });
        requestQueryBestRelayByQuestionIdData();
    }

    /**
     * 控件初始化
     */
    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.titletextview);
        if (mTvTitle != null) {
            mTvTitle.setText(R.string.get_award_relay_team_text);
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
        mSlhlGetAwardList = (StickyListHeadersListView) findViewById(R.id.slhl_get_award_list);
        // 设置底部视图
        mViewLookMore = View.inflate(this, R.layout.item_load_more, null);
        // The footer only shows a toast and starts hidden, so it does not affect what the list
        // loads.
        mViewLookMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showLongToast(TaskDetailsAwardRelayTeamListActivity.this, "查看更多");
            }
        });
        mSlhlGetAwardList.addFooterView(mViewLookMore);
        mViewLookMore.setVisibility(View.GONE);
        mSlhlGetAwardList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // Reaching the last position when scrolling stops triggers no action here.
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            // 到底部了
                        }
                        break;
                    default://上滑或者下滑
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void initAdapter() {
        mAdapter = new TaskDetailsAwardRelayTeamListAdapter(mList);
        if (mSlhlGetAwardList != null) {
            mSlhlGetAwardList.setAdapter(mAdapter);
            //点击列表中用户昵称，显示用户信息
            mAdapter.setIShowWindowInfo(new TaskDetailsAwardRelayTeamListAdapter.IShowWindowInfo() {
                @Override
                public void showInfo(String id) {
                    if (!CheckDoubleUtils.isFastDoubleClick()) {
                        requestUserInfoData(id);
                    }
                }
            });
        }
    }


    /**
     * 查询最佳接力团下用户的信息查询
     */
    private void requestQueryBestRelayByQuestionIdData() {
        // The status goes to START before the network check, so a retry click replaces an earlier
        // failure view. Without a connection it switches to NOTNETWORK and no request is sent.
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
            mPresenter.requestQueryBestRelayByQuestionId(this, mQuestionId);
        }
    }

    /**
     * 按照用户id进行查询用户信息
     */
    private void requestUserInfoData(String id) {
        // Unlike the team request, this leaves the load-status view alone; a failed lookup only
        // shows a toast.
        if (!NetHelper.IsHaveInternet(this)) {
            ToastUtils.showLongToast(this, "网络连接异常...");
            return;
        }
        if (mInfoPresenter != null) {
            mInfoPresenter.requestUserInfo(this, id);
        }
    }

    /**
     * 查询最佳接力团下用户的信息查询
     *
     * @param flag
     * @param message
     * @param data
     */
    @Override
    public void queryBestRelayByQuestionId(boolean flag, String message, TaskDetailsAwardRelayTeamListEntity data) {
        LogUtils.e("----查询最佳接力团下用户的信息接口回调----", message);
        // SUCCESS is set first, then replaced by EMPTY or FAILURE when the reply has no rows or
        // the request failed.
        mLoadDataView.changeStatusView(ViewStatus.SUCCESS);
        if (flag) {
            // The list is cleared on every successful reply, so each response replaces the
            // previous one rather than adding to it.
            mList.clear();
            List<TaskDetailsAwardRelayTeamListEntity.ListBean> list = data.getList();
            if (list != null && list.size() > 0) {
                // Reorders the rows: the last row moves to the front with its level left as sent,
                // the first row gets level "1" and the rest get level "2". For rows [A, B, C, D],
                // mList becomes [D, A(1), B(2), C(2)]. With a single row, the last-row branch is
                // checked first, so that row lands at index 0 with no level set.
                for (int i = 0; i < list.size(); i++) {
                    if (i == list.size() - 1) {
                        mList.add(0, list.get(i));
                    } else if (i == 0) {
                        list.get(i).level = "1";
                        mList.add(list.get(i));
                    } else {
                        list.get(i).level = "2";
                        mList.add(list.get(i));
                    }
                }
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                mLoadDataView.changeStatusView(ViewStatus.EMPTY);
            }
        } else {
            mLoadDataView.changeStatusView(ViewStatus.FAILURE);
        }
    }

    @Override
    public void queryParentRelayPeople(boolean flag, String message, TaskDetailsLookRelayTeamListEntity data) {

    }

    @Override
    public void queryRecentRelayGroup(boolean flag, String message, TaskDetailsLookRelayTeamListEntity data) {

    }

    @Override
    public void userInfo(boolean flag, String message, TaskUserInfoTeamEntity entity) {
        if (flag) {
            // Any popup still open from an earlier lookup is dismissed before a new one is built,
            // so only one is visible.
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            popupWindow = new TaskUserInfoTeamPopupWindow(this);
            popupWindow.setContent(entity);
            // The popup is centred over the view ll_top_window, with no offset.
            popupWindow.showAtLocation((View) findViewById(R.id.ll_top_window), Gravity.CENTER, 0, 0);
        } else {
            ToastUtils.showLongToast(this, "未查询到相关信息!");
        }
    }

    @Override
    protected void onDestroy() {
        // Closing an open popup before the activity is destroyed stops Android from reporting a
        // leaked window.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onDestroy();
    }
}
