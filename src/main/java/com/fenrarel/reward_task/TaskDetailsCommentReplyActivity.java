/*
 * Shows one comment at the top of the screen and a paged list of its replies below it. From here
 * the user can praise or unpraise the comment or a reply, reply to either, and report, delete or
 * copy a reply. Each network action goes through TaskDeatilReplyPresenter, which answers through
 * the ITaskDetailReplyView callbacks at the bottom, and most of those callbacks reload the first
 * page of replies. Two fields tie the requests to their callbacks: mLikeList holds the ids whose
 * praise request is still pending, and isLoadMore tells the page callback whether to replace or
 * append to mList.
 */
package com.fenrarel.reward_task;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrarel.reward_task.adapter.TaskDetailsCommentReplyAdapter;
import com.fenrarel.reward_task.entity.TaskDetailsCommentEntity;
import com.fenrarel.reward_task.entity.TaskDetailsCommentEntityTwo;
import com.fenrarel.reward_task.presenter.TaskDeatilReplyPresenter;
import com.fenrarel.reward_task.presenter.view.ITaskDetailReplyView;
import com.fenrarel.reward_task.view.ReplyDialogFragment;
import com.fenrarel.reward_task.view.TaskDetailsCommentPopWindow;
import com.fenrarel.utils.CheckDoubleUtils;
import com.fenrarel.utils.ZalnolixUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.entity.ViewStatus;
import com.zalnolix.util.DateUtils;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.view.LoadDataView;
import com.zalnolix.view.XListView;
import com.zalnolix.widget.LoadingProgress;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 回复评论
 */

public class TaskDetailsCommentReplyActivity extends BaseActivity implements ITaskDetailReplyView {

    private ImageView ivUserHead,ivLabel;
    private TextView tvUserName,tvTime,tvLabelOne,tvReplayContent, tvPraise, tvComment;
    private XListView xlCommentReplay;
    private ReplyDialogFragment mReplyDialogFragment;
    private TaskDetailsCommentPopWindow mPopWindow;
    /**
     * Set just before each page query and read in pageQueryCommentReplyByCommentId: false makes
     * the result replace mList, true appends it.
     */
    private boolean isLoadMore = false;
    private TaskDetailsCommentEntityTwo.ListBean mListBean;
    private String commentId;//回复的评论的id

    /**
     * Ids with a praise or cancel-praise request in flight. An id is added when the request is
     * sent and removed in the matching callback, whether it succeeded or not. A second tap on an
     * id still listed shows a toast instead of sending again.
     */
    private ArrayList<String> mLikeList = new ArrayList<>();
    /**
     * Backing list shared with mAdapter, so changes must be followed by notifyDataSetChanged.
     */
    private ArrayList<TaskDetailsCommentEntity.ListEntity> mList = new ArrayList<>();
    private TaskDetailsCommentReplyAdapter mAdapter;

    private LoadDataView mLoadDataView;
    private TaskDeatilReplyPresenter mPresenter;
    private LoadingProgress mLoadingProgress;
    private boolean isMyIssue;

    /**
     * The bean travels under the key "id" and onCreate reads it back with getSerializableExtra. No
     * "isMyIssue" extra is set here, so that flag reads false when the screen is opened this way.
     */
    public static void start(Context context, TaskDetailsCommentEntityTwo.ListBean listBean) {
        Intent starter = new Intent(context, TaskDetailsCommentReplyActivity.class);
        starter.putExtra("id", listBean);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the flag from the launching intent, defaulting to false when the extra is absent.
        if (getIntent()!=null){
            isMyIssue = getIntent().getBooleanExtra("isMyIssue",false);
        }
        setContentView(R.layout.task_comment_replay_layout);
        setTopTitle("0条回复");

        if (getIntent() != null) {
            // commentId comes from the passed bean and is the id used for every reply-page query,
            // for the top praise and for top-level replies.
            mListBean = (TaskDetailsCommentEntityTwo.ListBean) getIntent().getSerializableExtra("id");
            commentId = mListBean.id;
        }

        // initView must run before initData and fileTopData, because both use the views it looks
        // up, such as xlCommentReplay and the header TextViews.
        initView();

        if (mLoadingProgress == null) {
            mLoadingProgress = new LoadingProgress(this);
        }

        if (mPresenter == null) {
            mPresenter = new TaskDeatilReplyPresenter(this);
        }

        initData();

        fileTopData();

        // Built after initData, so requestData and the page callback must tolerate it being null.
        // Its retry click reruns the first-page query.
        mLoadDataView = ZalnolixUtil.initLoadDataView(this, findViewById(R.id.ll_top_layout), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
        requestData();
    }

    /**
     * 顶部评论数据
     */
    private void fileTopData() {
        // Fills the header from mListBean; it runs once in onCreate, and later only the praise
        // icon and count are updated by the praise callbacks.
        ImageLoader.getInstance().displayImage(mListBean.picUrl, ivUserHead, TempData.listHeadOptions);
        if (!TextUtils.isEmpty(mListBean.nickName)) {
            tvUserName.setText(mListBean.nickName);
        } else {
            tvUserName.setText("");
        }

        // The VIP label is shown only when memberLevel is non-empty and isVip is true; otherwise
        // it is removed from layout.
        if (!TextUtils.isEmpty(mListBean.memberLevel) && mListBean.isVip) {
            ZalnolixUtil.setVip(ivLabel, mListBean.memberLevel);
            ivLabel.setVisibility(View.VISIBLE);
        } else {
            ivLabel.setVisibility(View.GONE);
        }
        tvTime.setText(ZalnolixUtil.formatDate(DateUtils.getLongTime(mListBean.createDate)));

        ZalnolixUtil.setTvRoleUnitName(tvLabelOne, mListBean.role, mListBean.unitName);

        try {
            if (!TextUtils.isEmpty(mListBean.questionContent)) {
                // URLDecoder turns "+" into a space, so literal plus signs are escaped first:
                // "a+b" becomes "a%2Bb", which decodes back to "a+b".
                tvReplayContent.setText(URLDecoder.decode(mListBean.questionContent.replace("+", "%2B"), "utf-8"));
            } else {
                tvReplayContent.setText("");
            }
        } catch (UnsupportedEncodingException e) {
            if (!TextUtils.isEmpty(mListBean.questionContent)) {
                tvReplayContent.setText(mListBean.questionContent);
            } else {
                tvReplayContent.setText("");
            }
            e.printStackTrace();
        }

        // The red icon marks a comment the user has already praised. setBounds is required because
        // setCompoundDrawables draws nothing for a drawable without bounds.
        Drawable drawable = getResources().getDrawable(mListBean.userIsGood ? R.mipmap.praise_red : R.mipmap.praise);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvPraise.setCompoundDrawables(drawable, null, null, null);
        ZalnolixUtil.setPraiseText(tvPraise, mListBean.goodCount, false);
    }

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

        ivUserHead = (ImageView) findViewById(R.id.iv_user_head);
        tvUserName = (TextView) findViewById(R.id.tv_user_name);
        ivLabel = (ImageView) findViewById(R.id.iv_label);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvLabelOne= (TextView) findViewById(R.id.tv_lvbel_one);
        tvReplayContent = (TextView) findViewById(R.id.tv_replay_content);
        tvPraise = (TextView) findViewById(R.id.tv_praise);
        // Praises or unpraises the top comment depending on mListBean.userIsGood. commentId goes
        // into mLikeList only when the network is up, and goodToComment or
        // returnTaskCommentCancelPraise takes it out again.
        tvPraise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mLikeList.contains(commentId)){
                        ToastUtils.showLongToast(TaskDetailsCommentReplyActivity.this,"您的操作过于频繁，请稍候！");
                    }else{
                        if (judgeNet()) {
                            mLikeList.add(commentId);
                            if (!mListBean.userIsGood){
                                mPresenter.goodToComment(TaskDetailsCommentReplyActivity.this,commentId);
                            }else {
                                mPresenter.requestCommentCancelPraise(TaskDetailsCommentReplyActivity.this, commentId);
                            }
                        }
                    }
                }
            });

        tvComment = (TextView) findViewById(R.id.tv_comment);
        // Closes any open dialog or popup first, then builds a new reply dialog for the top
        // comment each time.
        tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operationWindow();
                mReplyDialogFragment = new ReplyDialogFragment();
                mReplyDialogFragment.setOnClickListener(new ReplyDialogFragment.OnClickListener() {//创建一级评论
                    @Override
                    public void onClickComment(String comment) {//回复的内容
                        if (judgeNet()){
                            operationWindow();
                            // Top-level replies go to the comment shown at the top, with the text
                            // encoded by ZalnolixUtil rather than URLEncoder.
                            mPresenter.requestCommentListReply(TaskDetailsCommentReplyActivity.this, commentId, ZalnolixUtil.getUTF8EncodeString(comment));
                        }
                    }
                });
                mReplyDialogFragment.show(getSupportFragmentManager(), "custom");
            }
        });
        xlCommentReplay = (XListView) findViewById(R.id.xl_comment_replay);
    }

    private void initData() {
        if (mAdapter == null) {
            // The adapter is created once over mList, so later loads mutate mList instead of
            // replacing the adapter.
            mAdapter = new TaskDetailsCommentReplyAdapter(mList);
        }

        mAdapter.setIViewClick(new TaskDetailsCommentReplyAdapter.IViewClick() {
            @Override
            public void onItemClickPraise(String id) {
                // Two guards apply: the fast-double-click check drops rapid taps, and mLikeList
                // blocks a reply that already has a pending praise request.
                if (!CheckDoubleUtils.isFastDoubleClick()) {
                    if(mLikeList.contains(id)){
                        ToastUtils.showLongToast(TaskDetailsCommentReplyActivity.this,"您的操作过于频繁，请稍候！");
                    }else{
                        if (judgeNet()) {
                            mLikeList.add(id);
                            mPresenter.goodToCommentReply(TaskDetailsCommentReplyActivity.this, id);
                        }
                    }
                }
            }

            @Override
            public void onItemClickCancelPraise(String id) {
                if (!CheckDoubleUtils.isFastDoubleClick()) {
                    if(mLikeList.contains(id)){
                        ToastUtils.showLongToast(TaskDetailsCommentReplyActivity.this,"您的操作过于频繁，请稍候！");
                    }else{
                        if (judgeNet()) {
                            mLikeList.add(id);
                            mPresenter.cancelCommentReplyGood(TaskDetailsCommentReplyActivity.this, id);
                        }
                    }
                }
            }

        });
        xlCommentReplay.setAdapter(mAdapter);
        // Both pull directions start enabled. Load-more is switched off when a page comes back
        // short and switched on again by refresh, reply or delete.
        xlCommentReplay.setPullLoadEnable(true);
        xlCommentReplay.setPullRefreshEnable(true);
        xlCommentReplay.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh resets to append-off and re-enables load-more, since the last page may
                // have disabled it.
                isLoadMore = false;
                xlCommentReplay.setPullLoadEnable(true);
                if (!NetHelper.IsHaveInternet(TaskDetailsCommentReplyActivity.this)) {
                    xlCommentReplay.stopRefresh();
                    ToastUtils.showLongToast(TaskDetailsCommentReplyActivity.this, "网络连接异常...");
                } else {
                    // Offset 0, page size 10.
                    mPresenter.pageQueryCommentReplyByCommentId(TaskDetailsCommentReplyActivity.this, commentId, String.valueOf("0"), String.valueOf(10));
                }
            }

            @Override
            public void onLoadMore() {
                isLoadMore = true;
                if (!NetHelper.IsHaveInternet(TaskDetailsCommentReplyActivity.this)) {
                    xlCommentReplay.stopLoadMore();
                    ToastUtils.showLongToast(TaskDetailsCommentReplyActivity.this, "网络连接异常...");
                } else {
                    // The offset is the number of replies already loaded: after two full pages of
                    // 10 it sends "20".
                    mPresenter.pageQueryCommentReplyByCommentId(TaskDetailsCommentReplyActivity.this, commentId, String.valueOf(mList.size()), String.valueOf(10));
                }
            }
        });
        xlCommentReplay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!CheckDoubleUtils.isFastDoubleClick()) {
                    TaskDetailsCommentEntity.ListEntity bean = (TaskDetailsCommentEntity.ListEntity) parent.getItemAtPosition(position);
                    if (bean != null) {
                        // A reply whose shield equals "2" opens no popup. An empty shield or any
                        // other value opens the same popup.
                        if (!TextUtils.isEmpty(bean.shield)) {
                            if (!bean.shield.equals("2")) {
                                // The reply id is passed both as the report id and as the delete
                                // id, and the replier's user id both as the reply target and as
                                // the popup's user id.
                                showHintCommentPopWindow(bean.getReplyUserNickName(), bean.getReplyContent(), String.valueOf(bean.getId()), String.valueOf(bean.getId()), String.valueOf(bean.getReplyUserId()), bean.getIsDeleteable(),String.valueOf(bean.getReplyUserId()));
                            }
                        } else {
                            showHintCommentPopWindow(bean.getReplyUserNickName(), bean.getReplyContent(), String.valueOf(bean.getId()), String.valueOf(bean.getId()), String.valueOf(bean.getReplyUserId()), bean.getIsDeleteable(),String.valueOf(bean.getReplyUserId()));
                        }
                    }
                }
            }
        });
    }


    /**
     * The first page is reloaded every time the screen returns to the foreground, for example
     * after the report screen closes. This also runs right after onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        requestData();
    }

    /**
     * Shows the loading state, then either the no-network state with a toast or a first-page
     * query. Because isLoadMore is set to false, the result replaces the list.
     */
    private void requestData() {
        if (mLoadDataView != null) {
            mLoadDataView.changeStatusView(ViewStatus.START);
        }
        if (!NetHelper.IsHaveInternet(this)) {
            if (mLoadDataView != null) {
                mLoadDataView.changeStatusView(ViewStatus.NOTNETWORK);
            }
            ToastUtils.showLongToast(this, "网络连接异常...");
        } else {
            if (mPresenter != null) {
                isLoadMore = false;
                mPresenter.pageQueryCommentReplyByCommentId(TaskDetailsCommentReplyActivity.this,commentId, String.valueOf(0), String.valueOf(10));
            }
        }
    }

    /**
     * The popup shows "name:value" and offers report, delete, copy and reply. It dispatches on the
     * clicked view id. Any window already open is closed first, so only one popup exists at a
     * time.
     */
    private void showHintCommentPopWindow(String name ,String value  ,String commentid ,String did ,String bereplyuserid,boolean isDeleteable,String userId) {
        String content = name+":"+value;
        operationWindow();
        mPopWindow = new TaskDetailsCommentPopWindow(TaskDetailsCommentReplyActivity.this, content,isDeleteable,userId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                switch (v.getId()) {
                    case R.id.bt_report://举报
                        if (judgeNet()) {
                            intent.setClass(TaskDetailsCommentReplyActivity.this, TaskDeatilsCommentReportActivity.class);
                            // Passes the reply id to the report screen along with the two fixed
                            // extras it expects.
                            intent.putExtra("id", commentid);
                            intent.putExtra("staust", 2);
                            intent.putExtra("commentType", 2);
                            startActivity(intent);
                            operationWindow();
                        }
                        break;
                    case R.id.bt_delete://删除
                        if (judgeNet()) {
                            // Deletion uses did, and deleteComment reloads the list once the
                            // request succeeds.
                            mPresenter.requestDeleteComment(TaskDetailsCommentReplyActivity.this, did);
                            operationWindow();
                        }
                        break;
                    case R.id.bt_copy://复制
                        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        try {
                            // Copies the decoded reply text. If decoding fails, the raw value is
                            // copied.
                            clipboardManager.setText(URLDecoder.decode(value, "utf-8"));
                        } catch (UnsupportedEncodingException e) {
                            clipboardManager.setText(value);
                            e.printStackTrace();
                        }
                        ToastUtils.showLongToast(TaskDetailsCommentReplyActivity.this,"复制成功!");
                        operationWindow();
                        break;
                    // Opens a reply dialog aimed at this reply and its author.
                    case R.id.bt_reply://回复二级评论
                        operationWindow();
                        mReplyDialogFragment = new ReplyDialogFragment();
                        mReplyDialogFragment.setOnClickListener(new ReplyDialogFragment.OnClickListener() {
                            @Override
                            public void onClickComment(String comment) {
                                if (!TextUtils.isEmpty(commentid) && judgeNet())
                                    try {
                                        operationWindow();
                                        // Nested replies are URL-encoded as UTF-8 here. If
                                        // encoding throws, the raw text is sent.
                                        requestNewCreateCommentReply(commentid, URLEncoder.encode(comment,"utf-8"),bereplyuserid);//回复内容
                                    } catch (UnsupportedEncodingException e) {
                                        operationWindow();
                                        requestNewCreateCommentReply(commentid, comment,bereplyuserid);//回复内容
                                        e.printStackTrace();
                                    }
                            }
                        });
                        mReplyDialogFragment.show(getSupportFragmentManager(), "custom");
                        break;
                    default:
                        break;
                }
            }
        });
        // Anchored at the bottom centre of the screen's root layout with no offset.
        mPopWindow.showAtLocation((View) findViewById(R.id.ll_top_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 关闭所有的弹窗
     */
    private void operationWindow() {
        // Can be called at any time: the dialog and popup are dismissed only when they exist and
        // are showing, so calling it with nothing open does nothing.
        if (mReplyDialogFragment != null && mReplyDialogFragment.getDialog() != null && mReplyDialogFragment.getDialog().isShowing()) {
            mReplyDialogFragment.getDialog().dismiss();
        }

        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
    }


    /**
     * Checks for an empty id and for the network again before asking the presenter to create the
     * nested reply.
     */
    private void requestNewCreateCommentReply(String commentId, String replyContent ,String bereplyuserId) {
        if (!TextUtils.isEmpty(commentId) && judgeNet()) {
            if (mPresenter != null) {
                mPresenter.requestCreateCommentReply(TaskDetailsCommentReplyActivity.this, commentId, replyContent,bereplyuserId);
            }
        }
    }

    /**
     * Returns whether a connection exists and shows the network-error toast when it does not, so
     * callers only need the boolean.
     */
    public boolean judgeNet() {
        boolean haveInternet = NetHelper.IsHaveInternet(this);
        if (!haveInternet) {
            ToastUtils.showLongToast(this, "网络连接异常...");
        }
        return haveInternet;
    }


    /**
     * Both pull indicators are stopped and the loading view is set to success before isSuccess is
     * checked. A failed load then switches it to the failure state.
     */
    @Override
    public void pageQueryCommentReplyByCommentId(boolean isSuccess, String msg, TaskDetailsCommentEntity result) {
        mLoadDataView.changeStatusView(ViewStatus.SUCCESS);//加载结果正常
        mLoadDataView.setFirstLoad();
        xlCommentReplay.stopRefresh();
        xlCommentReplay.stopLoadMore();
        if (isSuccess) {
            if (!isLoadMore) {
                mList.clear();
            }

            if (result != null) {
                // A page with fewer than 10 items, or no list at all, is taken as the last one.
                // For example, a page of 7 disables load-more.
                if (result.getList() == null || result.getList().size() < 10) {
                    xlCommentReplay.setPullLoadEnable(false);
                }
                if(result.getCount()>0) {
                    // The title shows the server's total reply count and is changed only when that
                    // count is above zero.
                    setTopTitle(String.format(Locale.CHINA, "%d条回复", result.getCount()));
                }
                if (result.getList() != null && result.getList().size() > 0) {
                    mList.addAll(result.getList());
                    mAdapter.notifyDataSetChanged();
                } else if (result.getCount() == 0) {
                    ToastUtils.showLongToast(this, "暂无更多回复！");
                }
            } else if (mList.size() == 0) {
                mLoadDataView.changeStatusView(ViewStatus.EMPTY);//结果无数据
            }

            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }

        } else {
            mLoadDataView.changeStatusView(ViewStatus.FAILURE);//加载结果失败
        }
    }

    @Override
    public void goodToCommentReply(boolean isSuccess, String msg,String id) {
        // The id is released before the result is checked, so a failed praise can be tried again
        // at once.
        mLikeList.remove(id);
        if (isSuccess) {
            // On success, an EventBus message with the tag "refresh_front_comment_count" is posted
            // for other screens, then the first page is reloaded so the reply's praise state is
            // current.
            EventBus.getDefault().post("true",  "refresh_front_comment_count");//刷新前面界面评论人数
            isLoadMore = false;
            mPresenter.pageQueryCommentReplyByCommentId(TaskDetailsCommentReplyActivity.this, commentId, String.valueOf(0), String.valueOf(10));//刷新界面回复数据
        }
    }

    @Override
    public void cancelCommentReplyGood(boolean isSuccess, String msg,String id) {
        // Releases the pending id. A successful cancel reloads the first page but posts no event.
        mLikeList.remove(id);
        if (isSuccess) {
            isLoadMore = false;
            mPresenter.pageQueryCommentReplyByCommentId(TaskDetailsCommentReplyActivity.this, commentId, String.valueOf(0), String.valueOf(10));//刷新界面回复数据
        }
    }

    @Override
    public void goodToComment(boolean isSuccess, int count, String msg,String id) {
        // Releases the pending id. On success, the count comes from the server and userIsGood
        // becomes true, so the next tap on the header sends a cancel.
        mLikeList.remove(id);
        if (isSuccess) {
            ZalnolixUtil.setPraiseText(tvPraise, count, false);
            mListBean.userIsGood = true;
            Drawable drawable = getResources().getDrawable(mListBean.userIsGood ? R.mipmap.praise_red : R.mipmap.praise);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvPraise.setCompoundDrawables(drawable, null, null, null);
        }
    }

    @Override
    public void returnTaskCommentCancelPraise(String msg, boolean flag,String id) {
        // The result arrives as raw JSON. The header changes only when the JSON parses and
        // contains "count"; a parse error leaves the icon and userIsGood unchanged.
        mLikeList.remove(id);
        if (flag) {
            try {
                JSONObject jsonObject = new JSONObject(msg);
                if (jsonObject.has("count")) {
                    ZalnolixUtil.setPraiseText(tvPraise, jsonObject.getInt("count"), false);
                    mListBean.userIsGood = false;
                    Drawable drawable = getResources().getDrawable(mListBean.userIsGood ? R.mipmap.praise_red : R.mipmap.praise);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvPraise.setCompoundDrawables(drawable, null, null, null);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void returnTaskCommentReply(String msg, boolean flag ,String commentid) {//回复
        // Called after a reply to the top comment. Success resets to the first page and re-enables
        // load-more so the new reply shows up.
        if (flag) {
            isLoadMore = false;
            xlCommentReplay.setPullLoadEnable(true);
            mPresenter.pageQueryCommentReplyByCommentId(TaskDetailsCommentReplyActivity.this, commentId, String.valueOf(0), String.valueOf(10));//刷新界面回复数据
        }
    }

    @Override
    public void createCommentReply(String msg, boolean flag ,String commentid) {//回复二级评论
        // Any loading progress is dismissed before the result is checked, so it closes on failure
        // too.
        if (mLoadingProgress != null) mLoadingProgress.dismiss();
        if (flag) {
            // msg is parsed into CommonsBean, and only its success flag decides whether the list
            // is reloaded, after a fresh network check.
            CommonsBean commonsBean = ZalnolixUtil.fromJson(TaskDetailsCommentReplyActivity.this, msg, CommonsBean.class);
            if (commonsBean != null && commonsBean.isSuccess()) {
                isLoadMore = false;
                if (judgeNet()){
                    xlCommentReplay.setPullLoadEnable(true);
                    mPresenter.pageQueryCommentReplyByCommentId(TaskDetailsCommentReplyActivity.this, commentId, String.valueOf(0), String.valueOf(10));//刷新界面回复数据
                }
            }
        }
    }

    @Override
    public void deleteComment(String msg, boolean flag,String commentid) {//删除
        // After a successful delete the list is reloaded from the first page and a short toast
        // confirms it. A failure is silent.
        if (flag) {
            isLoadMore = false;
            xlCommentReplay.setPullLoadEnable(true);
            mPresenter.pageQueryCommentReplyByCommentId(TaskDetailsCommentReplyActivity.this, commentId, String.valueOf(0), String.valueOf(10));//刷新界面回复数据
            ToastUtils.showShortToast(TaskDetailsCommentReplyActivity.this,"删除成功");
        }
    }

    /**
     * This is the shape of the create-reply response read by ZalnolixUtil.fromJson. Only success is
     * checked.
     */
    class CommonsBean {

        /**
         * Nested object of the response. Nothing in this activity reads it.
         */
        private DataBean data;
        private String msg;
        private boolean success;

        public DataBean getData() {
            return data;
        }


        public String getMsg() {
            return msg;
        }


        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        /**
         * Holds only a message string, which is read through getMsg.
         */
        public class DataBean {
            private String msg ;

            public String getMsg() {return msg; }

        }

    }
}
