/*
 * Shows one follow-up question thread: a header with the original question's author, content,
 * picture, tags, bounty and state, and below it a list of follow-up answers with an input box for
 * posting a new one. onActivityCreated reads the arguments, creates two presenters and fires three
 * requests, and the ITaskChasingAnswerView and ITaskUserInfoView callbacks fill the header, the
 * shared mList behind the adapter, and a user-info popup. Sending an answer or pulling to refresh
 * sets isRefresh and runs the thread query again, so the list is rebuilt from the server response.
 * mId drives the thread requests, mQuestionId drives the header, and mUserId, which the header
 * response fills, drives the avatar click.
 */
package com.fenrarel.reward_task.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrarel.country.fragment.XBaseFragment;
import com.fenrarel.reward_task.adapter.ChasingAnswerNewsListAdapter;
import com.fenrarel.reward_task.custom.TaskUserInfoTeamPopupWindow;
import com.fenrarel.reward_task.entity.TaskChasingAnswerEntity;
import com.fenrarel.reward_task.entity.TaskDatailsInfoEntity;
import com.fenrarel.reward_task.entity.TaskUserInfoTeamEntity;
import com.fenrarel.reward_task.presenter.TaskChasingAnswerPresenter;
import com.fenrarel.reward_task.presenter.TaskUserInfoPresenter;
import com.fenrarel.reward_task.presenter.view.ITaskChasingAnswerView;
import com.fenrarel.reward_task.presenter.view.ITaskUserInfoView;
import com.fenrarel.utils.CheckDoubleUtils;
import com.fenrarel.utils.ZalnolixUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnolix.R;
import com.zalnolix.entity.ViewStatus;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.view.ZalnolixTextWatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.solovyev.android.views.llm.LinearLayoutManager;

public class ChasingAnswerFragment extends XBaseFragment implements ITaskChasingAnswerView, ITaskUserInfoView {

    @BindView(R.id.iv_state)
    ImageView mIvState;
    @BindView(R.id.tv_user_nickname)
    TextView mTvUserNickname;
    @BindView(R.id.tv_bounty)
    TextView mTvBounty;
    @BindView(R.id.tv_belongs)
    TextView mTvBelongs;
    @BindView(R.id.tv_adoption_rates)
    TextView mTvAdoptionRates;
    @BindView(R.id.iv_user_head)
    ImageView mIvUserHead;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tv_label_one1)
    TextView mTvLabelOne;
    @BindView(R.id.tv_label_two)
    TextView mTvLabelTwo;
    @BindView(R.id.tv_label_third)
    TextView mTvLabelThird;
    @BindView(R.id.et_input)
    EditText mEtInput;
    @BindView(R.id.tv_send)
    TextView mTvSend;
    @BindView(R.id.tv_answer_text)
    TextView mTvAnswerText;
    @BindView(R.id.iv_task_img)
    ImageView ivTaskImg;
    @BindView(R.id.fl_top)
    LinearLayout mFlTop;
    @BindView(R.id.rv_answer_list)
    RecyclerView mRvAnswerList;
    @BindView(R.id.srl_answer)
    SwipeRefreshLayout mSrlAnswer;
    @BindView(R.id.nested_scrollview)
    NestedScrollView mNestedScrollView;
    private TaskChasingAnswerPresenter mPresenter;
    private TaskUserInfoPresenter mInfoPresenter;
    /**
     * The same list instance is handed to the adapter in initAdapter, so queryReAnswerReQuestion
     * changes it in place and then calls notifyDataSetChanged; assigning a new list to this field
     * would detach it from the adapter.
     */
    private List<TaskChasingAnswerEntity.DataBean.ListBean> mList = new ArrayList<>();
    private ChasingAnswerNewsListAdapter mAdapter;

    /**
     * isRelease picks the screen title and the role code sent when answers are marked as looked
     * at. status picks the state badge in initView. The id is used for the thread requests, and
     * questionId is used for the question details.
     */
    public static ChasingAnswerFragment newInstance(String id, String questionId, boolean isRelease, String status) {
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putBoolean("is_release", isRelease);
        args.putString("question_id", questionId);
        args.putString("status", status);
        ChasingAnswerFragment fragment = new ChasingAnswerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without arguments every field keeps its default: the ids stay null and isRelease stays
        // false, so the answerer title and role code 1 are used.
        if (getArguments() != null) {
            mQuestionId = getArguments().getString("question_id");
            mId = getArguments().getString("id");
            // newInstance stores no user_id key, so when the fragment is created through it this
            // is null until findByQuestionId sets it from the question details.
            mUserId = getArguments().getString("user_id");
            isRelease = getArguments().getBoolean("is_release", false);
            mConStatus = getArguments().getString("status");
        }
        setTitle(isRelease ? getString(R.string.chasing_ask_text) : getString(R.string.chasing_answer_text));
        mPresenter = new TaskChasingAnswerPresenter(this);
        mInfoPresenter = new TaskUserInfoPresenter(this);
        mLoadDataView.changeStatusView(ViewStatus.SUCCESS);
        // The role code is "2" when isRelease is true and "1" otherwise.
        mPresenter.requestRecordAnswerIsLooked(getActivity(), mId, isRelease ? "2" : "1");
        // First load: isRefresh is still false, so the response is appended to the empty mList.
        mPresenter.queryReAnswerReQuestion(getActivity(), mId);
        mPresenter.requestFindByQuestionId(getActivity(), mQuestionId);
        mLoadDataView.changeStatusView(ViewStatus.START);
        initView();
        initAdapter();
        // Keeps the soft keyboard closed when the screen opens, using the header's window token.
        hideInput(getActivity(), mFlTop);
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_chasing_answer_layout;
    }

    //判断用户需求id
    private String mId;
    //判断用户id
    private String mUserId;
    //问题id
    private String mQuestionId;
    //问题状态
    private String mConStatus;

    @OnClick(R.id.tv_send)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rv_answer_list:
                hideInput(getActivity(), mRvAnswerList);
                break;
            case R.id.tv_send:
                if (!CheckDoubleUtils.isFastDoubleClick()) {//双击屏蔽
                    isInput(true);
                }
                break;
            default:
                break;
        }
    }

    private void initAdapter() {
        // Tapping the list area closes the keyboard that the input box opened.
        mRvAnswerList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInput(getActivity(), mRvAnswerList);
            }
        });

        mAdapter = new ChasingAnswerNewsListAdapter(getActivity(), mList);
        //创建并设置Adapter
        //2、设置布局管理器
        LinearLayoutManager layout = new LinearLayoutManager(mXBaseActivity);
        // The list sits inside mNestedScrollView and nested scrolling is turned off below, so the
        // outer view does the scrolling; this is why queryReAnswerReQuestion scrolls
        // mNestedScrollView, not the RecyclerView, to show the newest answer.
        mRvAnswerList.setLayoutManager(layout);
        mRvAnswerList.setAdapter(mAdapter);
        mRvAnswerList.setHasFixedSize(true);
        // 禁止recyclerview滑动
        mRvAnswerList.setNestedScrollingEnabled(false);
        //加载数据
        mAdapter.notifyDataSetChanged();
        // An avatar tap on an answer row asks for that answer's author with the numeric userId
        // turned into a string, and userInfo shows the popup when the reply succeeds.
        mAdapter.setIClickHead(new ChasingAnswerNewsListAdapter.IClickInput() {

            @Override
            public void clickHead(TaskChasingAnswerEntity.DataBean.ListBean entity) {
                if (!CheckDoubleUtils.isFastDoubleClick() && null != mInfoPresenter) {
                    mInfoPresenter.requestUserInfo(getActivity(), String.valueOf(entity.getUserId()));
                }
            }
        });
        // Any change of scroll state, such as a drag starting, closes the keyboard; onScrolled
        // adds nothing to the default behaviour.
        mRvAnswerList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                hideInput(getActivity(), mRvAnswerList);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Set from the is_release argument: true picks the asker title and sends role code 2 instead
     * of 1.
     */
    private boolean isRelease = false;

    private void initView() {
        // Works only after findByQuestionId has filled mUserId; before that the empty check turns
        // the tap into a no-op.
        mIvUserHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mInfoPresenter && !TextUtils.isEmpty(mUserId)) {
                    mInfoPresenter.requestUserInfo(getActivity(), mUserId);
                }
            }
        });

        // Pull to refresh reloads only the thread, not the question header; isRefresh makes the
        // response replace mList rather than append to it.
        mSrlAnswer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                mLoadDataView.setFirstLoad();
                mPresenter.queryReAnswerReQuestion(getActivity(), mId);
                hideInput(getActivity(), mSrlAnswer);
            }
        });
        mEtInput.setText("");
        // The send label uses color_333333 when the box holds any character, spaces included, and
        // color_999999 when it is empty. mTvSend is nulled on unbind, so a callback that comes
        // after the views are gone returns early.
        mEtInput.addTextChangedListener(new ZalnolixTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (null == mTvSend) return;
                if (!TextUtils.isEmpty(s)) {
                    mTvSend.setTextColor(getResources().getColor(R.color.color_333333));
                } else {
                    mTvSend.setTextColor(getResources().getColor(R.color.color_999999));// 设置文本图标失焦颜色
                }
            }
        });

        // A null or empty status leaves the badge as the layout sets it; "0", "4", "5" and "6"
        // each show their own badge, and any other value hides it. For example, status "4" shows
        // ic_has_been_completed.
        if (!TextUtils.isEmpty(mConStatus)) {
            switch (mConStatus) {
                case "0":
                    //已失效
                    mIvState.setImageResource(R.mipmap.ic_has_the_failure);
                    mIvState.setVisibility(View.VISIBLE);
                    break;
                case "4":
                    // 已解决
                    mIvState.setImageResource(R.mipmap.ic_has_been_completed);
                    mIvState.setVisibility(View.VISIBLE);
                    break;
                case "5":
                    //已超时
                    mIvState.setImageResource(R.mipmap.ic_has_overdue);
                    mIvState.setVisibility(View.VISIBLE);
                    break;
                case "6":
                    //已撤回
                    mIvState.setImageResource(R.mipmap.ic_has_withdrawn);
                    mIvState.setVisibility(View.VISIBLE);
                    break;
                default:
                    mIvState.setVisibility(View.GONE);
                    break;
            }
        }

    }

    /**
     * Returns false only when flag is true and the trimmed text is empty, after a toast and
     * focusing the box; otherwise it returns true. For example, "  hi " is sent as "hi", UTF-8
     * encoded by ZalnolixUtil. The box is not cleared here; addReAnswerReQuestion clears it on
     * success.
     */
    public boolean isInput(boolean flag) {
        if (flag) {
            String inputContent = mEtInput.getText().toString().trim();
            if (inputContent.equals("")) {
                ToastUtils.showLongToast(getActivity(), "请输入内容！");
                mEtInput.requestFocus();
                return false;
            }
            hideInput(getActivity(), mRvAnswerList);
            mPresenter.requestAddReAnswerReQuestion(getActivity(), mId, ZalnolixUtil.getUTF8EncodeString(inputContent));
        }
        return true;
    }

    /**
     * 隐藏键盘
     *
     * @param context
     * @param view
     */
    private void hideInput(Context context, View view) {
        // Hides the keyboard bound to the window of the given view, so any view attached to the
        // screen works as the argument.
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0); //隐藏键盘
    }

    //是否刷新
    private boolean isRefresh;

    @Override
    public void addReAnswerReQuestion(boolean isSuccess, String msg) {
        // Returns early when the fragment is no longer attached to an activity, because the toast
        // and the presenter call need one.
        if (getActivity() == null) return;
        if (isSuccess) {
            if (null != mEtInput) {
                mEtInput.setText("");
                mEtInput.requestFocus();
            }
            // On success the box is cleared and the whole thread is queried again with isRefresh
            // set, so the new answer appears from server data and is not added locally.
            mAdapter.notifyDataSetChanged();
            hideInput(getActivity(), mFlTop);
            isRefresh = true;
            mPresenter.queryReAnswerReQuestion(getActivity(), mId);
        } else {
            ToastUtils.showShortToast(getActivity(), msg);
        }
    }

    //是否是问题用户
    private boolean mIsQuesionUser = false;

    @Override
    public void queryReAnswerReQuestion(boolean isSuccess, String msg, TaskChasingAnswerEntity result) {
        // The refresh spinner stops on every reply, whether it succeeded or failed.
        mSrlAnswer.setRefreshing(false);
        if (isSuccess) {
            mLoadDataView.changeStatusView(ViewStatus.SUCCESS);
            // A missing or empty list returns here before the clear, so a refresh that gets no
            // answers keeps the old rows on screen.
            if (null == result || null == result.getData() || null == result.getData().getList() || result.getData().getList().size() <= 0)
                return;
            // Old rows are cleared only when isRefresh is set; otherwise the new items are
            // appended.
            if (isRefresh) {
                mList.clear();
            }
            mIsQuesionUser = result.getData().isIsQuesionUser();
            mList.addAll(result.getData().getList());
            mAdapter.setQuesionUser(mIsQuesionUser);
            mAdapter.notifyDataSetChanged();
            // Runs 1000 ms later, after the new rows have had time to lay out, and then jumps
            // mNestedScrollView to its end so the latest answer is visible.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mNestedScrollView.fullScroll(View.FOCUS_DOWN);
                }
            }, 1000);

        }
    }

    /**
     * Marking answers as looked needs no change on screen, so the reply is ignored.
     */
    @Override
    public void recordAnswerIsLooked(boolean flag, String msg) {
    }

    @Override
    public void findByQuestionId(String result, boolean flag, TaskDatailsInfoEntity entity) {
        // On failure the header is left as it is and no message is shown.
        if (flag) {
            if (null == entity || null == entity.questionBean) {
                return;
            }
            TaskDatailsInfoEntity.QuestionBeanBean questionBean = entity.questionBean;
            // Stores the author id so the header avatar click in initView can fetch that user's
            // info.
            mUserId = questionBean.userId;
            ImageLoader.getInstance().displayImage(questionBean.userPhoto, mIvUserHead, TempData.listHeadOptions);
            mTvUserNickname.setText(!TextUtils.isEmpty(entity.questionBean.userNickName) ? entity.questionBean.userNickName : "");
            ZalnolixUtil.setTvRoleUnitName(mTvBelongs, questionBean.role, questionBean.unitName);
            // acceptRate is a fraction: 0.853 becomes 85.3 and shows as 被采纳率85.3%, with the number
            // in red; Locale.CHINA keeps a dot as the decimal separator. A rate of zero or below
            // clears the text.
            if (questionBean.acceptRate > 0) {
                mTvAdoptionRates.setText(Html.fromHtml(String.format(Locale.CHINA, "被采纳率<font color='#f64747'>%.1f%%</font>", questionBean.acceptRate * 100)));
            } else {
                mTvAdoptionRates.setText("");
            }
            // Decoded with the counterpart of the encoder that isInput applies to outgoing
            // answers.
            mTvContent.setText(ZalnolixUtil.getUTF8DecodeString(questionBean.questionContent));
            if (!TextUtils.isEmpty(questionBean.pictureUrl)) {
                ImageLoader.getInstance().displayImage(questionBean.pictureUrl, ivTaskImg, TempData.getUserHeaDisplayImageOptions());
                ivTaskImg.setVisibility(View.VISIBLE);

            } else {
                ivTaskImg.setVisibility(View.GONE);
            }

            // The bounty and its label are shown only when viewNumber is non-empty, while the
            // amount printed comes from money.
            if (!TextUtils.isEmpty(questionBean.viewNumber)) {
                mTvBounty.setText("¥" + questionBean.money);
                mTvBounty.setVisibility(View.VISIBLE);
                mTvAnswerText.setVisibility(View.VISIBLE);
            } else {
                mTvAnswerText.setVisibility(View.GONE);
                mTvBounty.setVisibility(View.GONE);
            }

            // Each of the three tags is formatted with task_details_2 and shown only when it is
            // non-empty; a missing tag is set to GONE, so it leaves no gap.
            if (!TextUtils.isEmpty(questionBean.tagName1)) {
                mTvLabelOne.setText(getString(R.string.task_details_2, questionBean.tagName1));
                mTvLabelOne.setVisibility(View.VISIBLE);
            } else {
                mTvLabelOne.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(questionBean.tagName2)) {
                mTvLabelTwo.setText(getString(R.string.task_details_2, questionBean.tagName2));
                mTvLabelTwo.setVisibility(View.VISIBLE);
            } else {
                mTvLabelTwo.setVisibility(View.GONE);

            }
            if (!TextUtils.isEmpty(questionBean.tagName3)) {
                mTvLabelThird.setText(getString(R.string.task_details_2, questionBean.tagName3));
                mTvLabelThird.setVisibility(View.VISIBLE);
            } else {
                mTvLabelThird.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void userInfo(boolean flag, String message, TaskUserInfoTeamEntity entity) {
        // Ignored when the fragment is detached, because the popup needs an activity.
        if (getActivity() == null) return;
        if (flag) {
            // Closes any popup still showing before a new one is built, so taps on two avatars
            // leave only the latest popup on screen.
            if (null != mInfoTeamPopupWindow && mInfoTeamPopupWindow.isShowing()) {
                mInfoTeamPopupWindow.dismiss();
            }
            mInfoTeamPopupWindow = new TaskUserInfoTeamPopupWindow(getActivity());
            mInfoTeamPopupWindow.setContent(entity);
            // Centred in the window, anchored through fl_top looked up on mView.
            mInfoTeamPopupWindow.showAtLocation((View) mView.findViewById(R.id.fl_top), Gravity.CENTER, 0, 0);
        } else {
            ToastUtils.showShortToast(getActivity(), "未查询到相关信息!");
        }
    }

    /**
     * Kept so that the next userInfo call can dismiss it.
     */
    private TaskUserInfoTeamPopupWindow mInfoTeamPopupWindow;
}
