/*
 * Shows the task center profile screen: a pull-to-zoom scroll view with a header (avatar,
 * nickname, role and unit, VIP level and four blinking tag labels) and a content area (reward
 * amount, adoption rates, post counts, unread badges and shortcuts). Data comes through
 * TaskPersonalCenterPresenter. The fragment asks for user center data on every resume and on the
 * "refresh_task_center" bus event, and asks for task statistics once at creation when a network is
 * present. The presenter answers through userCenter and getUserStatistics, which fill the views
 * that initViews looked up. Blinking animators are collected in one list so onDestroyView can stop
 * them all.
 */
package com.fenrarel.reward_task.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.JsonSyntaxException;
import com.fenrarel.BasicWebActivity;
import com.fenrarel.PersonageDataActivity;
import com.fenrarel.base_listener.MyNewAnim;
import com.fenrarel.country.fragment.XBaseFragment;
import com.fenrarel.mission.NewMyMissionActivity;
import com.fenrarel.reward_task.InstalledTaskActivity;
import com.fenrarel.reward_task.MeJoinActivity;
import com.fenrarel.reward_task.MeLookListActivity;
import com.fenrarel.reward_task.MeReleasedActivity;
import com.fenrarel.reward_task.MyTasksFigureActivity;
import com.fenrarel.reward_task.RewardSumListActivity;
import com.fenrarel.reward_task.TaskRuleActivity;
import com.fenrarel.reward_task.entity.UserCenterEntity;
import com.fenrarel.reward_task.entity.UserStatistics;
import com.fenrarel.reward_task.presenter.TaskPersonalCenterPresenter;
import com.fenrarel.reward_task.presenter.view.TaskPersonalCenterView;
import com.fenrarel.reward_task.view.PullToZoomScrollViewEx;
import com.fenrarel.utils.GlideUtils;
import com.fenrarel.utils.NumberUtils;
import com.fenrarel.utils.StatServiceUtils;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.R;
import com.zalnolix.country.view.RoundImageView;
import com.zalnolix.entity.ViewStatus;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.view.BadgeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * Function: 任务个人中心
 */

public class TaskPersonalCenterFragment extends XBaseFragment implements View.OnClickListener, TaskPersonalCenterView {

    /**
     * Scroll container that receives the three views inflated in onActivityCreated: header, zoom
     * background and scrolling content.
     */
    private PullToZoomScrollViewEx mPullToZoomScrollViewEx;
    /**
     * Header layout; avatar, nickname, level icon and the four tag labels are looked up in it, so
     * it must be inflated before initViews runs.
     */
    private View headView;
    private View zoomView;
    /**
     * Content layout holding the statistics, badges and shortcut entries; also inflated before
     * initViews.
     */
    private View contentView;
    /**
     * The four tag labels blink and are filled by userCenter in descending tag-count order: first
     * to four, second to two, third to one, fourth to three.
     */
    private TextView mTvLabelOne;
    private TextView mTvLabelTwo;
    private TextView mTvLabelThree;
    private TextView mTvLabelFour;
    private TextView mTvUserLevel;
    private TextView mTvTvJoinArticle;
    private TextView mTvReleaseArticle;
    private ImageView mIvShowLevel;
    private RoundImageView mRivTaskHead;
    private TextView mTvTaskNickname;
    private TextView mTvUserBelongs;
    private ImageView mIvIdentityTag;
    private TextView mTvRewardAmount;
    private TextView mTvAdoptionRates;
    private TextView mTvByAdoptionRates;
    private BadgeView mBvReleasedHint;
    private BadgeView mBvJoinHint;
    private TextView mTvAdvertisingTasks;
    private ImageView mIvTaskAdver;
    /**
     * Last user record from userCenter; stays null until a successful response, and onClick then
     * passes score 0 to the task figure screen.
     */
    private UserCenterEntity.UserBeanEntity userBean;
    private TaskPersonalCenterPresenter mPresenter;
    /**
     * Sum of mission counts whose status is 1 or 2, computed in getUserStatistics and saved under
     * "task_count" when the missions entry is clicked.
     */
    private int advCount;
    /**
     * Every animator started by runAnimation, kept so onDestroyView can detach listeners and
     * cancel them.
     */
    private final List<ObjectAnimator> mAnimators = new ArrayList<>();

    /**
     * Creates the fragment with an empty arguments bundle; no arguments are read back in this
     * class.
     */
    public static TaskPersonalCenterFragment newInstance() {
        Bundle args = new Bundle();
        TaskPersonalCenterFragment fragment = new TaskPersonalCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Base class inflates this layout, which must contain R.id.scroll_view for onActivityCreated.
     */
    @Override
    protected int getFragmentLayoutId() {
        return R.layout.activity_pull_to_zoom_scroll_view;

    }

    /**
     * Builds the screen in a fixed order: mark status SUCCESS, attach the inflated header, zoom
     * and content views, look up child views, then create the presenter, which must exist before
     * any request is made.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Status is set to SUCCESS at once, so no loading placeholder covers the screen while data
        // loads.
        mLoadDataView.changeStatusView(ViewStatus.SUCCESS);
        mPullToZoomScrollViewEx = (PullToZoomScrollViewEx) mView.findViewById(R.id.scroll_view);
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_task_personal_center_layout, null, false);
        zoomView = LayoutInflater.from(getActivity()).inflate(R.layout.profile_zoom_view, null, false);
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.task_content_layout, null, false);
        mPullToZoomScrollViewEx.setHeaderView(headView);
        mPullToZoomScrollViewEx.setZoomView(zoomView);
        mPullToZoomScrollViewEx.setScrollContentView(contentView);
        // Parallax off, so pulling zooms the zoom view without parallax scrolling of the header.
        mPullToZoomScrollViewEx.setParallax(false);
        initViews();
        mPresenter = new TaskPersonalCenterPresenter(this);
        // Without a connection only a toast is shown and statistics are never requested; user
        // center data is still requested later from onResume.
        if (!NetHelper.IsHaveInternet(getActivity())) {
            ToastUtils.showLongToast(getActivity(), "网络连接异常...");
        } else {
            mPresenter.getUserStatistics(getActivity());
        }
    }

    /**
     * 让控件一直闪烁
     *
     * @param target
     */
    private void runAnimation(View target) {
        // Guards the delayed calls posted in initViews: if the view is already gone when they
        // fire, no animator is created.
        if (getView() == null) {
            return;
        }
        // Fades alpha from 0 to 1 and back, one second per pass, repeating 30000 times.
        final ObjectAnimator objectAnimator
                = ObjectAnimator.ofFloat(target, "alpha", 0f, 1f);
        objectAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        objectAnimator.setRepeatCount(30000);
        objectAnimator.setDuration(1000);
        // Stored before starting so onDestroyView can find it.
        mAnimators.add(objectAnimator);
        objectAnimator.start();
        // When the animator ends it is started again, keeping the blink running; onDestroyView
        // removes this listener before cancel so cancelling cannot restart it.
        objectAnimator.addListener(new MyNewAnim() {
            @Override
            public void onAnimationEnd(Animator animation) {
                objectAnimator.start();
            }
        });
    }

    /**
     * 刷新
     *
     * @param flag
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "refresh_task_center")
    public void refreshInfo(boolean flag) {
        LogUtils.e("refreshInfo");
        requestUserCenter();
    }

    /**
     * Looks up every header and content view, sets placeholder text and hidden states, starts
     * staggered blinking on the four tag labels and registers this fragment as click listener.
     */
    private void initViews() {
        mTvLabelOne = (TextView) headView.findViewById(R.id.tv_label_one);
        mTvLabelOne.setText("");
        mTvLabelOne.setTextColor(getResources().getColor(R.color.white));
        mTvLabelOne.setTextSize(12);
        // The four labels start blinking at 0, 250, 500 and 750 ms, so they pulse out of step.
        runAnimation(mTvLabelOne);
        mTvLabelTwo = (TextView) headView.findViewById(R.id.tv_label_two);
        mTvLabelTwo.setText("");
        mTvLabelTwo.setTextColor(getResources().getColor(R.color.white));
        mTvLabelTwo.setTextSize(13);
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runAnimation(mTvLabelTwo);
            }
        },250);
        mTvLabelThree = (TextView) headView.findViewById(R.id.tv_label_three);
        mTvLabelThree.setText("");
        mTvLabelThree.setTextColor(getResources().getColor(R.color.white));
        mTvLabelThree.setTextSize(10);
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runAnimation(mTvLabelThree);
            }
        },500);
        mTvLabelFour = (TextView) headView.findViewById(R.id.tv_label_four);
        mTvLabelFour.setText("");
        mTvLabelFour.setTextColor(getResources().getColor(R.color.white));
        mTvLabelFour.setTextSize(16);
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runAnimation(mTvLabelFour);
            }
        },750);

        mTvUserLevel = (TextView) headView.findViewById(R.id.tv_user_level);
        // Level text is cleared here and is not filled anywhere else in this class.
        mTvUserLevel.setText("");

        mTvTvJoinArticle = (TextView) contentView.findViewById(R.id.tv_tv_join_article);

        mTvReleaseArticle = (TextView) contentView.findViewById(R.id.tv_release_article);

        mIvShowLevel = (ImageView) headView.findViewById(R.id.iv_show_level);

        mRivTaskHead = (RoundImageView) headView.findViewById(R.id.riv_task_head);

        mTvTaskNickname = (TextView) headView.findViewById(R.id.tv_task_nickname);

        mIvIdentityTag = (ImageView) headView.findViewById(R.id.iv_identity_tag);
        // Identity tag and both badges stay hidden until userCenter decides; "--" marks the
        // statistics that have not loaded yet.
        mIvIdentityTag.setVisibility(View.GONE);

        mTvRewardAmount = (TextView) contentView.findViewById(R.id.tv_reward_amount);
        mTvRewardAmount.setText("--");

        mTvAdoptionRates = (TextView) contentView.findViewById(R.id.tv_adoption_rates);
        mTvAdoptionRates.setText("--");

        mTvByAdoptionRates = (TextView) contentView.findViewById(R.id.tv_by_adoption_rates);
        mTvByAdoptionRates.setText("--");

        mTvUserBelongs = (TextView) headView.findViewById(R.id.tv_user_belongs);

        mBvReleasedHint = (BadgeView) contentView.findViewById(R.id.bv_release_hint);
        mBvReleasedHint.setVisibility(View.GONE);

        mBvJoinHint = (BadgeView) contentView.findViewById(R.id.bv_join_hint);
        mBvJoinHint.setVisibility(View.GONE);

        mIvTaskAdver = (ImageView) contentView.findViewById(R.id.iv_task_adver);

        mTvAdvertisingTasks = (TextView) contentView.findViewById(R.id.tv_advertising_tasks);
        mTvAdvertisingTasks.setOnClickListener(this);

        headView.findViewById(R.id.iv_task_back).setOnClickListener(this);
        contentView.findViewById(R.id.ll_reward_amount).setOnClickListener(this);
        contentView.findViewById(R.id.rl_me_release).setOnClickListener(this);
        contentView.findViewById(R.id.rl_me_join).setOnClickListener(this);
        contentView.findViewById(R.id.tv_me_look).setOnClickListener(this);
        contentView.findViewById(R.id.tv_advertising_tasks).setOnClickListener(this);
        contentView.findViewById(R.id.tv_my_task_figure).setOnClickListener(this);
        contentView.findViewById(R.id.tv_task_rules).setOnClickListener(this);

        headView.findViewById(R.id.riv_task_head).setOnClickListener(this);
        headView.findViewById(R.id.iv_show_level).setOnClickListener(this);

        contentView.findViewById(R.id.tv_installed_task).setOnClickListener(this);
    }

    @Override
    protected boolean isNeedAddTitle() {
        return false;
    }

    @Override
    protected void requestData() {
        super.requestData();
        mLoadDataView.changeStatusView(ViewStatus.SUCCESS);
    }

    /**
     * Routes clicks by view id; the shared Intent is used only by the missions entry, and most
     * branches check getActivity because the fragment may be detached.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.iv_task_back://返回
                if (getActivity() != null) {getActivity().finish();}
                break;
            case R.id.riv_task_head://头像
                if (getActivity() != null) {
                    startActivity(new Intent(getActivity(), PersonageDataActivity.class));
                    StatServiceUtils.trackCustomKVEvent(getActivity(), "setting_click", "account_center_look_details_click");
                }
                break;
            case R.id.ll_reward_amount://奖金(打赏)
                RewardSumListActivity.start(getActivity());
                break;
            case R.id.rl_me_join://我参与的
                if (getActivity() != null) {
                    MeJoinActivity.start(getActivity());
                }
                break;
            case R.id.rl_me_release://我发布的
                if (getActivity() != null) {
                    MeReleasedActivity.start(getActivity());
                }
                break;
            case R.id.tv_me_look://最近浏览
                if (getActivity() != null) {
                    MeLookListActivity.start(getActivity());
                }
                break;
            case R.id.tv_installed_task://已装任务
                if (getActivity() != null) {
                    InstalledTaskActivity.start(getActivity());
                }
                break;
            // Saves the current advCount under "task_count" and hides the red dot right away, then
            // opens the missions screen.
            case R.id.tv_advertising_tasks://有糖任务
                if (getActivity() != null) {
                    PreferenceUtils.setPrefInt(getActivity(), "task_count", advCount);
                    mIvTaskAdver.setVisibility(View.GONE);
                    StatServiceUtils.trackCustomEvent(getActivity(), "home_mission_click");
                    intent.setClass(getActivity(), NewMyMissionActivity.class);
                    startActivity(intent);
                }
                break;
            // Passes the user's score when data has loaded, otherwise 0.
            case R.id.tv_my_task_figure://我的任务图鉴
                if (userBean != null) {
                    MyTasksFigureActivity.start(getActivity(), userBean.getScore());
                } else {
                    MyTasksFigureActivity.start(getActivity(), 0);
                }
                break;
            case R.id.tv_task_rules://任务规则
                if (getActivity() != null) {
                    TaskRuleActivity.start(getActivity());
                }
                break;
            // Opens the membership web page in BasicWebActivity.
            case R.id.iv_show_level:
                if (getActivity() != null) {
                    BasicWebActivity.start(getActivity(), "有糖会员", "http://stock.example/mobile/opened", true);
                }
                break;
        }
    }

    /**
     * Null check covers calls that could arrive before onActivityCreated creates the presenter,
     * such as an early refresh event.
     */
    private void requestUserCenter() {
        if (mPresenter != null) {
            mPresenter.requestUserCenter(getActivity());
        }
    }

    /**
     * Presenter callback with user center data; does nothing unless flag is true and both the
     * entity and its user bean are non-null.
     */
    @Override
    public void userCenter(UserCenterEntity userCenterEntity, String message, boolean flag) {
        if (flag && userCenterEntity != null) {
            userBean = userCenterEntity.getUserBean();
            if (userBean != null) {
                GlideUtils.displayCircle(getActivity(), userBean.getUserPhoto(), mRivTaskHead);
                // A null or empty nickname shows as empty text.
                mTvTaskNickname.setText(!TextUtils.isEmpty(userBean.getUserNickName()) ? userBean.getUserNickName() : "");
                ZalnolixUtil.setTvRoleUnitName(mTvUserBelongs, userBean.getRole(), userBean.getUnitName());
                int releaseNotLookedCount = userBean.getReleaseNotLookedCount();
                // Badge shows the count, capped as text at "99+": 5 shows "5", 150 shows "99+";
                // zero or negative hides it.
                if (releaseNotLookedCount > 0) {
                    mBvReleasedHint.setText(releaseNotLookedCount > 99 ? "99+" : String.valueOf(releaseNotLookedCount));
                    mBvReleasedHint.setVisibility(View.VISIBLE);
                } else {
                    mBvReleasedHint.setVisibility(View.GONE);
                }
                int joinNotLookedCount = userBean.getMyJoinNotLookedCount();
                if (joinNotLookedCount > 0) {
                    mBvJoinHint.setText(joinNotLookedCount > 99 ? "99+" : String.valueOf(joinNotLookedCount));
                    mBvJoinHint.setVisibility(View.VISIBLE);
                } else {
                    mBvJoinHint.setVisibility(View.GONE);
                }

                // Both views were found in initViews, so this shows the identity tag on each
                // successful response.
                if (mTvUserBelongs != null && mIvShowLevel != null) {
                    mIvIdentityTag.setVisibility(View.VISIBLE);
                }
                if (mIvShowLevel != null) {
                    // An empty level hides the level icon; a non-empty level shows the VIP icon
                    // for VIP users or the open-membership icon otherwise.
                    if (!TextUtils.isEmpty(userBean.getLevel())) {
                        if (userBean.isVip) {
                            mIvShowLevel.setVisibility(View.VISIBLE);
                            // Level string is parsed and saved under "level" before choosing the
                            // icon; values outside 0 to 11 keep whatever image was set before.
                            int lev = Integer.parseInt(userBean.getLevel());
                            com.fenrarel.utils.PreferenceUtils.setPrefInt(getActivity(), "level", lev);
                            switch (lev) {
                                case 0:
                                    mIvShowLevel.setImageResource(R.mipmap.ic_vip0);
                                    break;
                                case 1:
                                    mIvShowLevel.setImageResource(R.mipmap.ic_vip1);
                                    break;
                                case 2:
                                    mIvShowLevel.setImageResource(R.mipmap.ic_vip2);
                                    break;
                                case 3:
                                    mIvShowLevel.setImageResource(R.mipmap.ic_vip3);
                                    break;
                                case 4:
                                    mIvShowLevel.setImageResource(R.mipmap.ic_vip4);
                                    break;
                                case 5:
                                    mIvShowLevel.setImageResource(R.mipmap.ic_vip5);
                                    break;
                                case 6:
                                    mIvShowLevel.setImageResource(R.mipmap.ic_vip6);
                                    break;
                                case 7:
                                    mIvShowLevel.setImageResource(R.mipmap.ic_vip7);
                                    break;
                                case 8:
                                    mIvShowLevel.setImageResource(R.mipmap.ic_vip8);
                                    break;
                                case 9:
                                    mIvShowLevel.setImageResource(R.mipmap.ic_vip9);
                                    break;
                                case 10:
                                    mIvShowLevel.setImageResource(R.mipmap.ic_vip10);
                                    break;
                                case 11:
                                    mIvShowLevel.setImageResource(R.mipmap.ic_vip11);
                                    break;
                            }
                        } else {
                            mIvShowLevel.setImageResource(R.mipmap.ic_vip_open);
                        }
                    } else {
                        mIvShowLevel.setVisibility(View.GONE);
                    }
                }

                // Amount is shown with two decimals, for example 3.5 becomes "3.50"; zero or
                // negative shows "0.00".
                if (userBean.getMoney() > 0) {
                    mTvRewardAmount.setText(String.format(Locale.CHINA, "%.2f", userBean.getMoney()));
                } else {
                    mTvRewardAmount.setText("0.00" );
                }

                // Rate is a fraction scaled to percent and rounded with NumberUtils.roundToString
                // to one digit: 0.1234 becomes 12.34 before rounding, shown with "%"; zero or
                // negative shows "0.0%".
                if (userBean.acceptRate > 0) {
                    mTvAdoptionRates.setText(NumberUtils.roundToString(userBean.acceptRate * 100, 1) + "%");
                } else {
                    mTvAdoptionRates.setText("0.0%");
                }

                if (userBean.beAcceptRate > 0) {
                    mTvByAdoptionRates.setText(NumberUtils.roundToString(userBean.beAcceptRate * 100, 1) + "%");
                } else {
                    mTvByAdoptionRates.setText("0.0%");
                }

                // Counts are shown with the "条" suffix, for example 7 becomes "7条".
                mTvReleaseArticle.setText(String.format(Locale.CHINA, "%d条", userBean.getReleaseQuestionCount()));

                mTvTvJoinArticle.setText(String.format(Locale.CHINA, "%d条", userBean.getMyJoinCount()));

                List<UserCenterEntity.UserBeanEntity.UserTagBeansEntity> list = userBean.getUserTagBeans();
                // Sorts tags in place by count, highest first, so the largest label gets the most
                // used tag.
                Collections.sort(list, new Comparator<UserCenterEntity.UserBeanEntity.UserTagBeansEntity>() {
                    @Override
                    public int compare(UserCenterEntity.UserBeanEntity.UserTagBeansEntity o1,
                            UserCenterEntity.UserBeanEntity.UserTagBeansEntity o2) {
                        return o2.getCount() - o1.getCount();
                    }
                });
                // Only the first four tags are shown; with fewer tags the remaining labels keep
                // their previous text. Example: counts 9, 5, 3, 1 go to labels four (16sp), two
                // (13sp), one (12sp) and three (10sp).
                for (int i = 0; i < list.size(); i++) {
                    String tagName = list.get(i).getTagName();
                    if (TextUtils.isEmpty(tagName)) {
                        tagName = "";
                    }
                    if (i == 0) {
                        mTvLabelFour.setText(tagName);
                    } else if (i == 1) {
                        mTvLabelTwo.setText(tagName);
                    } else if (i == 2) {
                        mTvLabelOne.setText(tagName);
                    } else if (i == 3) {
                        mTvLabelThree.setText(tagName);
                    }
                }
            }
        }
    }

    /**
     * Removes listeners before cancelling each animator, because cancel ends the animation and the
     * end listener would otherwise start it again; the list is then cleared for a later view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        for (ObjectAnimator animator : mAnimators) {
            animator.removeAllListeners();
            animator.cancel();
        }
        mAnimators.clear();
    }

    /**
     * Requests user center data on every resume, so counts and badges refresh after returning from
     * the screens opened in onClick.
     */
    @Override
    public void onResume() {
        super.onResume();
        requestUserCenter();
    }

    /**
     * Presenter callback with raw JSON for statistics; parse errors are printed and leave data
     * null, so nothing changes.
     */
    @Override
    public void getUserStatistics(String dataForInterface, boolean flag) {
        if (flag) {
            UserStatistics data = null;
            try {
                data = TempData.getGson().fromJson(dataForInterface, UserStatistics.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            if (data != null) {
                if (data.mission != null) {
                    // Reset before summing so a repeated response does not add to the old total.
                    // Example: missions with status 1 count 3, status 2 count 2 and status 3 count
                    // 5 give advCount 5.
                    advCount = 0;
                    for (UserStatistics.Mission mission:data.mission){
                        if (mission.status == 1 || mission.status == 2){
                            advCount = advCount + mission.count;
                        }
                    }
                    // The missions red dot shows only when the summed count is above zero.
                    mIvTaskAdver.setVisibility(advCount > 0 ? View.VISIBLE : View.GONE);
                }
            }
        }
    }
}
