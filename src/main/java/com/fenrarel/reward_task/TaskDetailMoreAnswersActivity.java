/*
 * Shows the complete, pageable list of answers to one reward task and lets the viewer open
 * follow-ups, adopt or ignore an answer, or view an answerer's profile. Flags and the question id
 * arrive as intent extras from start(), are read in onCreate and are fixed into the adapter. Every
 * list load goes through TaskDetailAnswersPresenter and comes back in returnAnswerers, which feeds
 * initAnswerView; isLoadMore, set just before each request, decides whether the result replaces or
 * extends mList. Adopt and ignore results trigger a fresh reload and an EventBus post, and profile
 * lookups return through userInfo.
 */
package com.fenrarel.reward_task;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.fenrarel.reward_task.adapter.TaskDetailsAnswersContentAdapter;
import com.fenrarel.reward_task.custom.TaskUserInfoTeamPopupWindow;
import com.fenrarel.reward_task.entity.TaskDeatilsAnswerersEntitiy;
import com.fenrarel.reward_task.entity.TaskUserInfoTeamEntity;
import com.fenrarel.reward_task.presenter.TaskDetailAnswersPresenter;
import com.fenrarel.reward_task.presenter.TaskUserInfoPresenter;
import com.fenrarel.reward_task.presenter.view.ITaskDetailAnswersView;
import com.fenrarel.reward_task.presenter.view.ITaskUserInfoView;
import com.fenrarel.utils.ZalnolixUtil;
import com.fenrarel.view.ZalnolixDialog;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.entity.ViewStatus;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.view.LoadDataView;
import com.zalnolix.view.XListView;
import com.zalnolix.widget.LoadingProgress;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

/**
 * 悬赏任务详情-更多回答
 */
public class TaskDetailMoreAnswersActivity extends BaseActivity implements ITaskDetailAnswersView, ITaskUserInfoView {

    /**
     * Rebuilt on every adopt tap, so it only ever holds the most recently shown confirmation.
     */
    private ZalnolixDialog zalnolixDialogAdoptTheAnswer;
    private ZalnolixDialog mZalnolixDialogIgnore;

    private TextView tvAnswersCount;
    private TextView tvTimeOrderBy;
    private XListView mXListView;
    private TaskDetailAnswersPresenter mPresenter;
    private TaskDetailsAnswersContentAdapter mAdapter;
    /**
     * Backing list shared by reference with the adapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private ArrayList<TaskDeatilsAnswerersEntitiy.RowsBean> mList = new ArrayList<>();
    /**
     * Must be set before each request: returnAnswerers reads it later to choose between clearing
     * mList and appending to it.
     */
    private boolean isLoadMore;
    private String mStatus;
    private String mQuestionId;
    private boolean isAnswered;
    private boolean isPayOneYuan;
    private boolean isMyIssue;
    /**
     * True means the server is asked for order "1", false for "0", on every list request.
     */
    private boolean isOrderBy;

    private LoadDataView loadDataView;
    private LoadingProgress loadingProgress;
    private TaskUserInfoPresenter mInfoPresenter;
    private TaskUserInfoTeamPopupWindow popupWindow;

    /**
     * Entry point for other screens; the extra keys written here must match the ones read back in
     * onCreate.
     */
    public static void start(Context context, boolean isMyIssue, boolean isAnswered, boolean isPayOneYuan, String questionId, String status) {
        Intent starter = new Intent(context, TaskDetailMoreAnswersActivity.class);
        starter.putExtra("isMyIssue", isMyIssue);
        starter.putExtra("isAnswered", isAnswered);
        starter.putExtra("isPayOneYuan", isPayOneYuan);
        starter.putExtra("status", status);
        starter.putExtra("questionId", questionId);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_answer_layout);

        loadingProgress = new LoadingProgress(this);
        tvAnswersCount = (TextView) findViewById(R.id.tv_answer_count);
        tvTimeOrderBy = (TextView) findViewById(R.id.tv_time_order_by);
        tvTimeOrderBy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling the sort also swaps the label colour and its trailing icon; setBounds
                // is needed because setCompoundDrawables draws nothing for a drawable with empty
                // bounds.
                isOrderBy = !isOrderBy;
                tvTimeOrderBy.setTextColor(getResources().getColor(isOrderBy ? R.color.color_f64747 : R.color.color_999999));
                Drawable drawable = getResources().getDrawable(isOrderBy ? R.mipmap.icon_time_order_by_red : R.mipmap.icon_time_order_by);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvTimeOrderBy.setCompoundDrawables(null, null, drawable, null);
                // A new sort order invalidates the loaded pages, so this forces a replace rather
                // than an append before the auto refresh fires onRefresh.
                isLoadMore = false;
                mXListView.setAutoRefreshing();
            }
        });
        findViewById(R.id.top_left_imageview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.titletextview)).setText("查看全部答案");
        mXListView = (XListView) findViewById(R.id.xlistview_answer);
        // The retry action on the error view reloads the first page of 10 from offset "0".
        loadDataView = ZalnolixUtil.initLoadDataView(this, mXListView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isLoadMore = false;
                mPresenter.rquestAnswerers(TaskDetailMoreAnswersActivity.this, mQuestionId, String.valueOf(10), "0", isOrderBy ? "1" : "0");
            }
        });
        // Shows the loading state until the first returnAnswerers call switches it to success or
        // failure.
        loadDataView.changeStatusView(ViewStatus.START);
        mXListView.setPullLoadEnable(true);
        mXListView.setPullRefreshEnable(true);
        mXListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                isLoadMore = false;
                // Loading more is switched off during a refresh; returnAnswerers keeps it off, and
                // initAnswerView switches it back on only when the reply holds a full page.
                mXListView.setPullLoadEnable(false);
                mPresenter.rquestAnswerers(TaskDetailMoreAnswersActivity.this, mQuestionId, String.valueOf(10), "0", isOrderBy ? "1" : "0");
            }

            @Override
            public void onLoadMore() {
                isLoadMore = true;
                // The offset is the count already loaded, e.g. 20 rows in mList asks for the next
                // 10 starting at "20".
                mPresenter.rquestAnswerers(TaskDetailMoreAnswersActivity.this, mQuestionId, String.valueOf(10), String.valueOf(mList.size()), isOrderBy ? "1" : "0");
            }
        });

        // The extras must be read before the adapter is built, because the adapter takes these
        // values once in its constructor.
        if (getIntent() != null) {
            isMyIssue = getIntent().getBooleanExtra("isMyIssue", false);
            isAnswered = getIntent().getBooleanExtra("isAnswered", false);
            isPayOneYuan = getIntent().getBooleanExtra("isPayOneYuan", false);
            mQuestionId = getIntent().getStringExtra("questionId");
            mStatus = getIntent().getStringExtra("status");
        }
        mAdapter = new TaskDetailsAnswersContentAdapter(mList, mStatus, isMyIssue, isAnswered, isPayOneYuan);
        mAdapter.setItemOnClick(new TaskDetailsAnswersContentAdapter.ItemOnClick() {
            @Override
            public void tvAnswerOnClick(int position, int id) {
                // Bounds check before the unread follow-up count is cleared, so a stale position
                // cannot throw; the follow-up screen still opens either way.
                if (mList.size() > position) {
                    if (mList.get(position) != null) {
                        mList.get(position).notLookedReAnswerCount = 0;
                        mAdapter.notifyDataSetChanged();
                    }
                }
                ChasingAnswerActivity.start(TaskDetailMoreAnswersActivity.this, String.valueOf(id), mQuestionId, isMyIssue, mStatus);
            }

            @Override
            public void tvAdoptOnClick(int id) {
                zalnolixDialogAdoptTheAnswer = new ZalnolixDialog.Builder(TaskDetailMoreAnswersActivity.this)
                        .setMessage("采纳此答案的同时，会忽略其他接单者的答案，是否确定采纳？").setCancelable(true)
                        .setPositiveButton("是的，采纳", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the confirm button sends the adopt request; "再看看" just
                                // closes the dialog.
                                requestAdoptTheAnswer(String.valueOf(id));
                                dialog.dismiss();
                            }
                        }).setNegativeButton("再看看", null).create();
                zalnolixDialogAdoptTheAnswer.show();
            }

            @Override
            public void tvIgnoreOnClick(int id) {
                mZalnolixDialogIgnore = new ZalnolixDialog.Builder(TaskDetailMoreAnswersActivity.this)
                        .setMessage("确定要忽略此答案吗？").setCancelable(true)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the confirm button sends the ignore request; the answer id
                                // from the row is passed as a string.
                                requestIgnore(String.valueOf(id));
                                dialog.dismiss();
                            }
                        }).setNegativeButton("取消", null).create();
                mZalnolixDialogIgnore.show();
            }

            @Override
            public void onClickUserHead(int userId) {
                requestUserInfo(String.valueOf(userId));
            }

        });
        mXListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        // The presenter is created only after all listeners are set, and the listeners look up
        // mPresenter when they fire, not when they are created.
        mPresenter = new TaskDetailAnswersPresenter(this);
        // The first load asks for 10 answers from offset "0" with isLoadMore still false, so the
        // result fills an empty list.
        mPresenter.rquestAnswerers(this, mQuestionId, String.valueOf(10), "0", isOrderBy ? "1" : "0");
        mInfoPresenter = new TaskUserInfoPresenter(this);
    }

    /**
     * A blank id sends nothing; with no network a toast is shown instead, and a successful reply
     * arrives in userInfo.
     */
    private void requestUserInfo(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            if (!NetHelper.IsHaveInternet(this)) {
                ToastUtils.showLongToast(TaskDetailMoreAnswersActivity.this, "网络连接异常.");
            } else {
                mInfoPresenter.requestUserInfo(this, userId);
            }
        }
    }

    /**
     * Sends the ignore request after a network check; the reply arrives in returnIgnore.
     */
    private void requestIgnore(String answerid) {
        if (!TextUtils.isEmpty(answerid) || !TextUtils.isEmpty(mQuestionId)) {
            if (!NetHelper.IsHaveInternet(this)) {
                ToastUtils.showLongToast(TaskDetailMoreAnswersActivity.this, "网络连接异常.");
            } else {
                if (mPresenter != null) {
                    mPresenter.requestIgnore(TaskDetailMoreAnswersActivity.this, mQuestionId, answerid);
                }
            }
        }
    }

    /**
     * Works like requestIgnore but also shows the blocking progress dialog, which is closed in
     * returnAnswerers after a success or in returnAdoptTheAnswer after a failure.
     */
    private void requestAdoptTheAnswer(String answerid) {
        if (!TextUtils.isEmpty(answerid) || !TextUtils.isEmpty(mQuestionId)) {
            if (!NetHelper.IsHaveInternet(this)) {
                ToastUtils.showLongToast(TaskDetailMoreAnswersActivity.this, "网络连接异常.");
            } else {
                // The progress dialog stays up across the follow-up reload and is closed only when
                // that reload finishes.
                if (loadingProgress != null) {
                    loadingProgress.show();
                }
                if (mPresenter != null) {
                    mPresenter.requestAdoptTheAnswer(TaskDetailMoreAnswersActivity.this, mQuestionId, answerid);
                }
            }
        }
    }

    @Override
    public void returnAnswerers(String msg, boolean flag) {
        if (loadingProgress != null) {
            loadingProgress.dismiss();
        }
        // Loading more is switched off and the pull indicators are stopped for every reply, so a
        // failed or empty reply leaves loading more disabled.
        mXListView.setPullLoadEnable(false);
        mXListView.stopAll();
        if (flag) {
            loadDataView.changeStatusView(ViewStatus.SUCCESS);
            TaskDeatilsAnswerersEntitiy answerersEntitiy = ZalnolixUtil.fromJson(TaskDetailMoreAnswersActivity.this, msg, TaskDeatilsAnswerersEntitiy.class);
            if (answerersEntitiy != null && answerersEntitiy.rows != null) {
                // The header shows the server's total, not the loaded count, e.g. total 35 gives
                // "35条答案" while only 10 rows are loaded.
                tvAnswersCount.setText(String.format("%s条答案", String.valueOf(answerersEntitiy.total)));
                initAnswerView(answerersEntitiy);
            }
        } else {
            loadDataView.changeStatusView(ViewStatus.FAILURE);
            ToastUtils.showLongToast(TaskDetailMoreAnswersActivity.this, "数据异常.");
        }
    }

    private void initAnswerView(TaskDeatilsAnswerersEntitiy answerersEntitiy) {
        // Rows are only added to the list when the viewer is the publisher or has paid; otherwise
        // the list stays as it is.
        if (isMyIssue || isPayOneYuan) {
            if (mList != null) {
                // A refresh or first load clears the list; a load-more keeps the earlier rows and
                // appends the new ones.
                if (!isLoadMore) {
                    mList.clear();
                }
                if (answerersEntitiy != null && answerersEntitiy.rows != null && answerersEntitiy.rows.size() > 0) {
                    mList.addAll(answerersEntitiy.rows);
                    // A multiple of 10 is treated as "maybe more": 10 rows turns loading more on
                    // again, 7 leaves it off, and an empty page also leaves it off.
                    mXListView.setPullLoadEnable(answerersEntitiy.rows.size() % 10 == 0);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void returnIgnore(String msg, boolean flag, String commentid) {
        if (flag) {
            ToastUtils.showLongToast(TaskDetailMoreAnswersActivity.this, "已忽略");
            isLoadMore = false;
            // Reloads from offset "0" asking for as many rows as are now loaded, e.g. 30, so the
            // visible range is replaced in one reply that shows the updated state.
            mPresenter.rquestAnswerers(this, mQuestionId, String.valueOf(mList.size()), "0", isOrderBy ? "1" : "0");
            // Tells other EventBus subscribers listening on the "refresh_answer_list" tag to
            // reload their answerer lists.
            EventBus.getDefault().post("刷新回答人列表", "refresh_answer_list");
        } else {
            ToastUtils.showLongToast(TaskDetailMoreAnswersActivity.this, "数据异常.");
        }
    }

    @Override
    public void returnAdoptTheAnswer(String msg, boolean flag, String commentid) {
        if (flag) {
            ToastUtils.showLongToast(TaskDetailMoreAnswersActivity.this, "采纳成功");
            isLoadMore = false;
            // Same reload and broadcast as after an ignore; the progress dialog shown in
            // requestAdoptTheAnswer is closed when this reload returns.
            mPresenter.rquestAnswerers(this, mQuestionId, String.valueOf(mList.size()), "0", isOrderBy ? "1" : "0");
            EventBus.getDefault().post("刷新回答人列表", "refresh_answer_list");
        } else {
            // On failure no reload follows, so the progress dialog has to be closed here or it
            // would stay on screen.
            if (loadingProgress != null) {
                loadingProgress.dismiss();
            }
            ToastUtils.showLongToast(TaskDetailMoreAnswersActivity.this, "采纳失败，请稍候再试！");
        }
    }

    @Override
    public void userInfo(boolean flag, String message, TaskUserInfoTeamEntity entity) {
        if (flag) {
            // Any popup still open is closed first, so a second avatar tap never stacks two
            // popups.
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            popupWindow = new TaskUserInfoTeamPopupWindow(this);
            popupWindow.setContent(entity);
            // The popup is anchored to the ll_loadata view and centred on the screen.
            popupWindow.showAtLocation((View) findViewById(R.id.ll_loadata), Gravity.CENTER, 0, 0);
        } else {
            ToastUtils.showShortToast(this, "未查询到相关信息!");
        }
    }
}
