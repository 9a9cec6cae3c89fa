/*
 * Shows every comment on one question as a paged, pull-to-refresh list, and lets the user post a
 * comment, reply, like or unlike, copy, delete or report a comment, and view a commenter's info.
 * Requests go out through TaskDetailsMoreCommentPresenter and TaskUserInfoPresenter. Results come
 * back through the view-interface callbacks in the lower half, which change the shared mList in
 * place and redraw the adapter. Paging is offset-based with a page size of 10, and isLoadMore
 * decides whether a returned page replaces mList or is appended to it. The reply dialog and the
 * popups are kept in fields so that dismissWindow can close whatever is open before something else
 * is shown.
 */
package com.fenrarel.reward_task;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrarel.reward_task.adapter.TaskDetailsCommentAdapter;
import com.fenrarel.reward_task.custom.TaskUserInfoTeamPopupWindow;
import com.fenrarel.reward_task.entity.TaskDetailsCommentEntityTwo;
import com.fenrarel.reward_task.entity.TaskUserInfoTeamEntity;
import com.fenrarel.reward_task.presenter.TaskDetailsMoreCommentPresenter;
import com.fenrarel.reward_task.presenter.TaskUserInfoPresenter;
import com.fenrarel.reward_task.presenter.view.ITaskUserInfoView;
import com.fenrarel.reward_task.presenter.view.TaskDetailsMoreCommentView;
import com.fenrarel.reward_task.view.ReplyDialogFragment;
import com.fenrarel.reward_task.view.ReplyPopWindow;
import com.fenrarel.reward_task.view.TaskDetailsCommentPopWindow;
import com.fenrarel.utils.CheckDoubleUtils;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.entity.ViewStatus;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.view.LoadDataView;
import com.zalnolix.view.XListView;
import com.zalnolix.widget.LoadingProgress;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.simple.eventbus.EventBus;

/**
 * 查看全部评论页面
 */

public class TaskDetailsMoreCommentActivity extends BaseActivity implements
        TaskDetailsMoreCommentView, ITaskUserInfoView {

    private TextView mTvTitle;
    private ImageView mIvTopLeft;
    private LoadDataView mLoadDataView;
    /**
     * Read from the boolean extra "isMyIssue"; it stays false when the extra is absent.
     */
    private boolean isMyIssue;//是否为自己发布的任务
    private LoadingProgress mLoadingProgress;
    private TaskDetailsMoreCommentPresenter mPresenter;

    private XListView mXlvCommentList;
    private TextView mTvCommentTitle;
    private TextView mTvClickComment;
    /**
     * Set to true only by onLoadMore, and reset to false before every first-page request.
     * pageQueryCommentList reads it to choose between appending the returned page and replacing
     * the list.
     */
    private boolean isLoadMore = false;
    private TaskDetailsCommentAdapter mAdapter;
    /**
     * The same list instance is handed to the adapter, so it is changed in place and each change
     * is followed by notifyDataSetChanged. Its size is also the offset sent for the next page.
     */
    private ArrayList<TaskDetailsCommentEntityTwo.ListBean> mList = new ArrayList<>();
    private ReplyDialogFragment mReplyDialogFragment;
    private ReplyPopWindow mReplyPopWindow;
    private TaskDetailsCommentPopWindow mPopWindow;
    /**
     * Holds the ids of comments whose like or unlike request is still waiting for an answer. A
     * second tap on the same comment is refused until commentPraise or commentCancelPraise removes
     * the id.
     */
    private ArrayList<String> mLikeList = new ArrayList<>();//记录正在请求点赞的id
    private String mCommentId;//评论的id
    private TaskUserInfoPresenter mInfoPresenter;
    private TaskUserInfoTeamPopupWindow mInfoTeamPopupWindow;//用户信息战队菜单
    /**
     * Read from the string extra "mQuestionId" and sent with every page query and every new
     * top-level comment. It is null when the extra is missing.
     */
    private String mQuestionId;

    /**
     * Launches with no extras, so onCreate sees isMyIssue as false and mQuestionId as null.
     * Callers that need a question id must build their own Intent with the "mQuestionId" extra.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TaskDetailsMoreCommentActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_more_comment_layout);
        //是否为自己 发起的任务
        if (getIntent() != null) {
            isMyIssue = getIntent().getBooleanExtra("isMyIssue", false);
        }
        if (getIntent() != null) {
            mQuestionId = getIntent().getStringExtra("mQuestionId");
        }
        // initView must run before initAdapter, because initAdapter creates and attaches the
        // adapter only when mXlvCommentList has already been found.
        initView();

        if (mLoadingProgress == null) {
            mLoadingProgress = new LoadingProgress(this);
        }

        // Both presenters take this activity as their view, and their results arrive in the
        // callback methods below. They must exist before the first request, which is why they are
        // created ahead of requestPageQueryCommentListData.
        mPresenter = new TaskDetailsMoreCommentPresenter(this);
        mInfoPresenter = new TaskUserInfoPresenter(this);

        initAdapter(); //数据适配
        // The status view covers ll_content. Its click listener retries the first-page load, which
        // is how the user recovers from the no-network or failure state.
        mLoadDataView = ZalnolixUtil.initLoadDataView(this, findViewById(R.id.ll_content), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPageQueryCommentListData();
            }
        });
        // Loads the first page. onResume, which follows onCreate in the lifecycle, also requests
        // the first page.
        requestPageQueryCommentListData();
    }


    /**
     * 分页查询 评论列表
     */
    private void requestPageQueryCommentListData() {

        // Resetting the flag makes the coming result replace mList instead of being appended to
        // it.
        isLoadMore = false;
        if (mLoadDataView != null) {
            mLoadDataView.changeStatusView(ViewStatus.START);
        }

        // When offline, the status view switches to no-network and no request is sent. It stays
        // that way until the user taps it or the activity resumes.
        if (!NetHelper.IsHaveInternet(this)) {
            if (mLoadDataView != null) {
                mLoadDataView.changeStatusView(ViewStatus.NOTNETWORK);
            }
            ToastUtils.showLongToast(this, "网络连接异常...");
        } else {
            if (mPresenter != null) {
                // Offset "0" and size "10" ask for the first page. The size of 10 matches the >=
                // 10 check in pageQueryCommentList that decides whether pull-up loading stays
                // enabled.
                mPresenter.requestPageQueryCommentList(this, mQuestionId, String.valueOf(0), String.valueOf(10));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the first page every time the activity comes back to the foreground, for example
        // after the report screen. Because isLoadMore is reset, any pages appended earlier are
        // dropped.
        requestPageQueryCommentListData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.titletextview);
        if (null != mTvTitle) {
            mTvTitle.setText(R.string.look_all_comment_text);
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

        mTvCommentTitle = (TextView) findViewById(R.id.tv_comment_title);
        mTvClickComment = (TextView) findViewById(R.id.tv_click_comment);
        // The top-level comment button first closes any open popup or dialog. It then shows a new
        // ReplyDialogFragment whose submit posts a comment on the question itself.
        mTvClickComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckDoubleUtils.isFastDoubleClick()) {
                    //需要处理逻辑评论回复(如果已经弹出，先消失，再弹出)

                    dismissWindow();

                    mReplyDialogFragment = new ReplyDialogFragment();
                    mReplyDialogFragment.setOnClickListener(new ReplyDialogFragment.OnClickListener() {
                        @Override
                        public void onClickComment(String s_content) {
                            // Text is URL-encoded as UTF-8 before it is sent, so "a b" goes out as
                            // "a+b". UTF-8 is a charset every Java platform must support, so the
                            // catch branch that sends the raw text is a fallback only.
                            try {
                                if (judgeNet()) {
                                    // The dialog is closed only when the network is available.
                                    // When offline, judgeNet shows a toast and the dialog stays
                                    // open with the typed text.
                                    dismissWindow();
                                    requestNewComment(URLEncoder.encode(s_content, "utf-8"));
                                }
                            } catch (UnsupportedEncodingException e) {
                                if (judgeNet()) {
                                    dismissWindow();
                                    requestNewComment(s_content);
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    mReplyDialogFragment.show(getSupportFragmentManager(), "custom");

                }
            }
        });

        mXlvCommentList = (XListView) findViewById(R.id.xlv_comment_list);

    }

    private void initAdapter() {
        if (mXlvCommentList != null) {
            mAdapter = new TaskDetailsCommentAdapter(this, mList);
            mAdapter.setOnItemClick(new TaskDetailsCommentAdapter.CommontOnClick() {
                @Override
                public void praiseOnClick(final String id, boolean flag) { //点赞回调
                    if (!CheckDoubleUtils.isFastDoubleClick()) {
                        // A second tap on a comment whose request is still pending only shows a
                        // toast and sends nothing.
                        if (mLikeList.contains(id)) {
                            ToastUtils.showLongToast(TaskDetailsMoreCommentActivity.this, "您的操作过于频繁，请稍候！");
                            return;
                        } else {
                            // The id stays here until a praise result callback removes it,
                            // whatever the outcome, or until no request could be sent.
                            mLikeList.add(id);
                        }

                        if (judgeNet()) {
                            if (flag) {
                                //取消点赞
                                mPresenter.requestCommentCancelPraise(TaskDetailsMoreCommentActivity.this, id);
                            } else {
                                mPresenter.requestCommentPraise(TaskDetailsMoreCommentActivity.this, id);
                            }
                        } else {
                            // No request was sent, so the id is removed right away; otherwise it
                            // would stay blocked, because no callback would ever clear it.
                            mLikeList.remove(id);
                        }
                    }
                }

                @Override
                public void commontOnClick(final String id) { //评论回复回调
                    if (!CheckDoubleUtils.isFastDoubleClick()) {
                        //需要处理逻辑评论回复(如果已经弹出，先消失，再弹出)

                        dismissWindow();

                        mReplyDialogFragment = new ReplyDialogFragment();
                        mReplyDialogFragment.setOnClickListener(new ReplyDialogFragment.OnClickListener() {
                            @Override
                            public void onClickComment(String s_content) {

                                if (!TextUtils.isEmpty(id)) {
                                    if (judgeNet()) {
                                        try {
                                            String encode = URLEncoder.encode(s_content, "utf-8");
                                            dismissWindow();
                                            requestNewCommentReply(id, encode);
                                        } catch (UnsupportedEncodingException e) {
                                            dismissWindow();
                                            requestNewCommentReply(id, s_content);
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        });
                        mReplyDialogFragment.show(getSupportFragmentManager(), "custom");

                    }
                }

                @Override
                public void showInfo(String uesrId) {//用户信息
                    if (!CheckDoubleUtils.isFastDoubleClick()) {
                        requestUserInfo(uesrId);
                    }
                }

            });

            if (mXlvCommentList != null) {
                mXlvCommentList.setAdapter(mAdapter);
                mXlvCommentList.setPullLoadEnable(true);//可上拉加载
                mXlvCommentList.setPullRefreshEnable(true); //可下拉刷新
                mXlvCommentList.setXListViewListener(new XListView.IXListViewListener() {
                    @Override
                    public void onRefresh() { //下拉刷新
                        // A refresh always restarts from offset 0. It enables pull-up again
                        // because a short earlier page may have disabled it.
                        isLoadMore = false;
                        mXlvCommentList.setPullLoadEnable(true);

                        if (!NetHelper.IsHaveInternet(TaskDetailsMoreCommentActivity.this)) {
                            // The refresh spinner has to be stopped here when offline, because no
                            // result callback will arrive to stop it.
                            mXlvCommentList.stopRefresh();
                            ToastUtils.showLongToast(TaskDetailsMoreCommentActivity.this, "网络连接异常...");
                        } else {
                            mPresenter.requestPageQueryCommentList(TaskDetailsMoreCommentActivity.this, mQuestionId, String.valueOf(0), String.valueOf(10));
                        }
                    }

                    @Override
                    public void onLoadMore() { //上拉加载

                        isLoadMore = true;
                        if (!NetHelper.IsHaveInternet(TaskDetailsMoreCommentActivity.this)) {
                            mXlvCommentList.stopLoadMore();
                            ToastUtils.showLongToast(TaskDetailsMoreCommentActivity.this, "网络连接异常...");
                        } else {
                            // The offset is the number of items already loaded. After two full
                            // pages mList holds 20 items, so the next request asks for 10 items
                            // starting at "20".
                            String offset = String.valueOf(mList.size());
                            mPresenter.requestPageQueryCommentList(TaskDetailsMoreCommentActivity.this, mQuestionId, offset, String.valueOf(10));

                        }
                    }
                });

                mXlvCommentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (!CheckDoubleUtils.isFastDoubleClick()) {
                            // The item comes from the adapter view, not from an index into mList,
                            // and is cast to the list's entity type; a null item is ignored.
                            TaskDetailsCommentEntityTwo.ListBean listBean = (TaskDetailsCommentEntityTwo.ListBean) parent.getItemAtPosition(position);
                            if (listBean != null) {
                                //点击评论item，显示对应的弹窗，先消失，再显示
                                if (!TextUtils.isEmpty(listBean.shield)) {
                                    if (!listBean.shield.equals("2")) {
                                        showHintCommentPopWindow(listBean.nickName, listBean.id,
                                                listBean.questionContent, listBean.isdeleteable, String.valueOf(listBean.userId));
                                    }
                                } else {
                                    showHintCommentPopWindow(listBean.nickName, listBean.id,
                                            listBean.questionContent, listBean.isdeleteable, String.valueOf(listBean.userId));
                                }
                            }
                        }

                    }
                });
            }
        }
    }


    /**
     * 消除所有弹窗
     */
    private void dismissWindow() {
        // Each window is checked for null and for being shown, so this can be called when nothing
        // is open or nothing was ever created.
        if (null != mReplyDialogFragment && null != mReplyDialogFragment.getDialog() && mReplyDialogFragment.getDialog().isShowing()) {
            mReplyDialogFragment.getDialog().dismiss();
        }
        if (null != mPopWindow && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
        if (mInfoTeamPopupWindow != null && mInfoTeamPopupWindow.isShowing()) {
            mInfoTeamPopupWindow.dismiss();
        }
    }

    /**
     * 显示评论提示窗
     *
     * @param isdeleteable    是否可以删除标识：true-能删除,false-不能删除
     */
    private void showHintCommentPopWindow(String nickName, final String id, String questionContent, boolean isdeleteable, String userId) {

        // The popup shows the text as "nickName:questionContent". Which buttons appear is decided
        // inside TaskDetailsCommentPopWindow from isdeleteable and userId.
        String content = nickName + ":" + questionContent;
        mPopWindow = new TaskDetailsCommentPopWindow(this, content, isdeleteable, userId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new Intent is built on every click, but only the report branch uses it.
                Intent intent = new Intent();
                switch (v.getId()) {
                    case R.id.bt_reply:

                        // Reply closes the action popup, then opens the same reply dialog used
                        // from the list, aimed at this comment's id.
                        dismissWindow();

                        mReplyDialogFragment = new ReplyDialogFragment();
                        mReplyDialogFragment.setOnClickListener(new ReplyDialogFragment.OnClickListener() {
                            @Override
                            public void onClickComment(String s_content) {

                                if (!TextUtils.isEmpty(id) && judgeNet()) {
                                    try {
                                        String encode = URLEncoder.encode(s_content, "utf-8");
                                        dismissWindow();
                                        requestNewCommentReply(id, encode);
                                    } catch (UnsupportedEncodingException e) {
                                        dismissWindow();
                                        requestNewCommentReply(id, s_content);
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        mReplyDialogFragment.show(getSupportFragmentManager(), "custom");

                        break;
                    case R.id.bt_copy:
                        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        try {
                            // The stored content is URL-decoded as UTF-8 before it is copied,
                            // which reverses the encoding applied when posting, so "a+b" is copied
                            // as "a b".
                            clipboardManager.setText(URLDecoder.decode(questionContent, "utf-8"));
                        } catch (UnsupportedEncodingException e) {
                            clipboardManager.setText(questionContent);
                            e.printStackTrace();
                        }
                        ToastUtils.showLongToast(TaskDetailsMoreCommentActivity.this, "复制成功!");

                        dismissWindow();

                        break;
                    case R.id.bt_delete:

                        // Delete sends the request and closes the popup. The list is reloaded only
                        // when deleteComment reports success.
                        if (judgeNet()) {
                            //删除对应的评论
                            mPresenter.requestDeleteComment(TaskDetailsMoreCommentActivity.this, id);
                            dismissWindow();
                        }

                        break;
                    case R.id.bt_report:
                        if (judgeNet()) {
                            // Opens the report screen with the comment id, "staust" set to 2 and
                            // "commentType" set to 1. The inline comment gives 1 as the value for
                            // a comment, as opposed to a reply.
                            intent.setClass(TaskDetailsMoreCommentActivity.this, TaskDeatilsCommentReportActivity.class);
                            intent.putExtra("id", id);
                            intent.putExtra("staust", 2);
                            intent.putExtra("commentType", 1);//举报类型 0:回复 1：评论
                            startActivity(intent);

                            dismissWindow();
                        }

                        break;
                    default:
                        break;
                }

            }
        }
        );

        // Closes any open dialog or popup window before the new popup is anchored at the bottom
        // centre of ll_comment_list.
        dismissWindow();
        mPopWindow.showAtLocation((View) findViewById(R.id.ll_comment_list), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    /**
     * 评论回复
     */
    private void requestNewCommentReply(String commentId, String commentContent) {

        // An empty comment id is dropped without a toast. The result of a sent request arrives in
        // commentReply.
        if (!TextUtils.isEmpty(commentId)) {
            if (!NetHelper.IsHaveInternet(TaskDetailsMoreCommentActivity.this)) {
                ToastUtils.showLongToast(TaskDetailsMoreCommentActivity.this, "网络连接异常...");
            } else {
                if (mPresenter != null) {
                    mPresenter.requestCommentReply(TaskDetailsMoreCommentActivity.this, commentId, commentContent);
                }
            }
        }
    }

    /**
     * @return 是否有网络
     */
    public boolean judgeNet() {
        // Combines the connectivity check with the offline toast. Callers use it to decide whether
        // to close their dialog and send, and the request helpers then check connectivity again.
        boolean result = NetHelper.IsHaveInternet(this);
        if (!result) {
            ToastUtils.showLongToast(this, "网络连接异常...");
        }
        return result;
    }


    /**
     * 评论
     */
    private void requestNewComment(String commentContent) {

        if (!NetHelper.IsHaveInternet(this)) {
            ToastUtils.showLongToast(this, "网络连接异常...");
        } else {

            // The loading indicator is shown only for a new top-level comment, and the comment
            // callback dismisses it.
            if (mLoadingProgress != null) {
                mLoadingProgress.show();
            }

            if (mPresenter != null) {
                mPresenter.requestComment(this, mQuestionId, commentContent);
            }
        }
    }


    /////////////////////////////////////////////////View层回调  | 结果回调函数 ///////////////////////////////////////////////////

    @Override
    public void pageQueryCommentList(boolean flag, String msg, TaskDetailsCommentEntityTwo result) {

        // Every result, success or failure, first marks the status view as successful and stops
        // both list spinners. The branches below may then replace that status with EMPTY or
        // FAILURE.
        mLoadDataView.changeStatusView(ViewStatus.SUCCESS);
        mLoadDataView.setFirstLoad();
        mXlvCommentList.stopRefresh();
        mXlvCommentList.stopLoadMore();

        if (flag) {
            // A first-page result clears the old items before adding the new ones, and a load-more
            // result is appended.
            if (!isLoadMore) {
                mList.clear();
            }

            if (result != null && null != result.list) {
                // The comment count is shown only when it is above zero. With a count of zero, the
                // title keeps whatever text it had before.
                if (result.count > 0 && mTvCommentTitle != null) {
                    mTvCommentTitle.setText(result.count + "条评论");
                }

                if (result.list.size() > 0) {
                    // A full page of 10 keeps pull-up loading enabled, because more items may
                    // exist. A page of 7 disables it.
                    mXlvCommentList.setPullLoadEnable(result.list.size() >= 10);
                    mList.addAll(result.list);

                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }

                } else {
                    // An empty page only shows a toast and disables loading more. On a first page
                    // this leaves an empty list without the EMPTY status, which is set only when
                    // the result or its list is null.
                    ToastUtils.showLongToast(TaskDetailsMoreCommentActivity.this, "暂无更多评论！");
                    mXlvCommentList.setPullLoadEnable(false);
                }

            } else {
                if (mList.size() == 0) {
                    mLoadDataView.changeStatusView(ViewStatus.EMPTY);
                }
            }

            if (null != mAdapter) {
                mAdapter.notifyDataSetChanged();
            }

        } else {
            // On failure mList is left unchanged and the status view switches to FAILURE, which
            // the user can tap to retry.
            mLoadDataView.changeStatusView(ViewStatus.FAILURE);
        }
    }

    @Override
    public void commentPraise(String msg, boolean flag, String commentid) {
        // The id is released whatever the outcome, so the user can tap again after either a
        // success or a failure.
        mLikeList.remove(commentid);
        if (flag) {
            if (mList != null && mList.size() > 0) {
                for (int i = 0; i < mList.size(); i++) {
                    // Every entry with a matching id gets one more like and is marked as liked by
                    // the user. The list is redrawn once, after the loop.
                    if (mList.get(i).id.equals(commentid)) {
                        mList.get(i).goodCount = mList.get(i).goodCount + 1;
                        mList.get(i).userIsGood = true;
                    }
                }
                if (null != mAdapter) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        } else {
            ToastUtils.showLongToast(this, msg);
        }
    }

    @Override
    public void commentCancelPraise(String msg, boolean flag, String commentid) {
        mLikeList.remove(commentid);
        if (flag) {
            if (mList != null && mList.size() > 0) {

                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).id.equals(commentid)) {
                        // The like count is decreased only when it is above zero, so it never goes
                        // negative, while the liked mark is cleared either way.
                        if (mList.get(i).goodCount > 0) {
                            mList.get(i).goodCount = mList.get(i).goodCount - 1;
                        }
                        mList.get(i).userIsGood = false;
                    }
                }

                if (null != mAdapter) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        } else {
            ToastUtils.showLongToast(this, msg);
        }
    }

    @Override
    public void commentReply(String msg, boolean flag, String commentid) {

        // Dismisses the loading indicator if one exists; a reply never shows it, so this call only
        // matters if it is already showing.
        if (mLoadingProgress != null) {
            mLoadingProgress.dismiss();
        }

        if (flag) {
            ToastUtils.showLongToast(this, "回复成功！");
            if (mList != null && mList.size() > 0) {

                // On success the reply count of the matching comment is increased by one locally,
                // without reloading the page.
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).id.equals(commentid)) {
                        mList.get(i).commentReplyCount = mList.get(i).commentReplyCount + 1;
                    }
                }

                if (null != mAdapter) {
                    mAdapter.notifyDataSetChanged();
                }
            }

        } else {
            ToastUtils.showLongToast(this, "回复失败,请稍候再试！");
        }


    }

    @Override
    public void deleteComment(String msg, boolean flag, String commentid) {

        if (flag) {
            ToastUtils.showLongToast(this, "删除成功！");

            //刷新列表数据
            isLoadMore = false;
            // Posts a String event with the tag "comment_delete" on the org.simple.eventbus
            // default bus, so that subscribers elsewhere can react to the deletion.
            EventBus.getDefault().post("查看更多评论页删除评论成功", "comment_delete");

            // Pull-up is enabled again and the first page is reloaded, because deleting an item
            // shifts the offsets of every item after it.
            mXlvCommentList.setPullLoadEnable(true);
            mPresenter.requestPageQueryCommentList(this, mQuestionId, String.valueOf(0), String.valueOf(10));

        } else {
            ToastUtils.showLongToast(this, "删除评论失败，请稍候再试！");
        }

    }

    @Override
    public void comment(String msg, boolean flag) {

        if (mLoadingProgress != null) {
            mLoadingProgress.dismiss();
        }

        if (flag) {
            ToastUtils.showLongToast(this, "评论成功！");
            // After a successful comment the first page is reloaded, so the new comment and the
            // updated count come from the server.
            isLoadMore = false;
            mXlvCommentList.setPullLoadEnable(true);
            mPresenter.requestPageQueryCommentList(this, mQuestionId, String.valueOf(0), String.valueOf(10));

        } else {
            ToastUtils.showLongToast(this, "评论失败，请稍后再试！");
        }
    }

    /**
     * 用户信息
     */
    @Override
    public void userInfo(boolean flag, String message, TaskUserInfoTeamEntity entity) {

        if (flag) {
            // Open windows are closed first, and then a new info popup is built from the entity
            // and centred over the comment list. On failure only a short toast is shown.
            dismissWindow();
            mInfoTeamPopupWindow = new TaskUserInfoTeamPopupWindow(this);
            mInfoTeamPopupWindow.setContent(entity);
            mInfoTeamPopupWindow.showAtLocation((View) findViewById(R.id.ll_comment_list), Gravity.CENTER, 0, 0);
        } else {
            ToastUtils.showShortToast(this, "未查询到相关信息!");
        }

    }

    private void requestUserInfo(String userId) {

        // An empty userId is ignored silently. A sent request returns through userInfo.
        if (!TextUtils.isEmpty(userId)) {
            if (!NetHelper.IsHaveInternet(this)) {
                ToastUtils.showLongToast(this, "网络连接异常.");
            } else {
                mInfoPresenter.requestUserInfo(this, userId);

            }
        }
    }

}
