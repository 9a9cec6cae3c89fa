/*
 * Shows a popup with one user's profile: avatar, nickname, months since sign-up, question and
 * answer counts, role and unit, job, a title picked from the score, and acceptance rate.
 * initIdView looks up every view and wires the close icon to the dismiss animation. setContent
 * then fills those views from a TaskUserInfoTeamEntity and relies on the fields initIdView
 * assigns, so it must run after it. Missing text falls back to an empty string, a zero-month age
 * or a placeholder, and a non-positive acceptance rate hides that row.
 */
package com.fenrarel.reward_task.custom;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.fenrarel.reward_task.entity.TaskUserInfoTeamEntity;
import com.fenrarel.reward_task.view.BasePopWindow;
import com.fenrarel.utils.GlideUtils;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.R;
import com.zalnolix.util.DateUtils;

import java.util.Locale;

public class TaskUserInfoTeamPopupWindow extends BasePopWindow{

    private ImageView mIvClose;
    private ImageView IvUserHead;
    private TextView mUserNickname;
    private TextView mTvUserLevel;
    private TextView mTvUserBelongs;
    private TextView mTvAdoptionRate;
    private TextView mTvZalnolixAge;
    private TextView mTvIndustry;
    private TextView mTvReleaseQuestion;
    private TextView mTvOrderReply;
    private TextView mTvGetMedal;
    private View mViewName;
    private LinearLayout mLlName;
    private ImageView mIvIdentityTag;

    public TaskUserInfoTeamPopupWindow(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.task_user_info_layout;
    }

    @Override
    public void initIdView() {
        mIvClose = (ImageView) mView.findViewById(R.id.iv_close);
        IvUserHead = (ImageView) mView.findViewById(R.id.iv_user_head);
        mUserNickname = (TextView) mView.findViewById(R.id.tv_user_nickname);
        mTvUserLevel = (TextView) mView.findViewById(R.id.tv_user_level);
        mTvUserBelongs = (TextView) mView.findViewById(R.id.tv_user_belongs);
        mTvAdoptionRate = (TextView) mView.findViewById(R.id.tv_adoption_rate);
        mTvZalnolixAge = (TextView) mView.findViewById(R.id.tv_zalnolix_age);
        mTvIndustry = (TextView) mView.findViewById(R.id.tv_industry);
        mTvReleaseQuestion = (TextView) mView.findViewById(R.id.tv_release_question);
        mTvOrderReply = (TextView) mView.findViewById(R.id.tv_order_reply);
        mTvGetMedal = (TextView) mView.findViewById(R.id.tv_get_medal);
        mViewName = mView.findViewById(R.id.view_name);
        mLlName = (LinearLayout) mView.findViewById(R.id.ll_name);
        mIvIdentityTag = (ImageView) mView.findViewById(R.id.iv_identity_tag);
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                runDismissAnimation();
            }
        });
    }

    /**
     * entity itself must not be null because its userBean is read at once. A null userBean leaves
     * every view as it was.
     */
    public void setContent(TaskUserInfoTeamEntity entity) {
        TaskUserInfoTeamEntity.UserBeanEntity userBean = entity.userBean;
        if (userBean != null) {
            GlideUtils.displayCircle(context, userBean.userPhoto, IvUserHead, R.mipmap.default_head_portrait);
            if (!TextUtils.isEmpty(userBean.userNickName)) {
                mUserNickname.setText(userBean.userNickName);
            } else {
                // Cleared explicitly so a reused popup does not keep the previous user's name.
                mUserNickname.setText("");
            }
            if (!TextUtils.isEmpty(userBean.sysTime) && !TextUtils.isEmpty(userBean.createDate)) {
                // The difference in milliseconds is divided by a 30-day month. For 45 days,
                // 3,888,000,000 ms divided by 2,592,000,000 gives 1.5, shown with one decimal.
                long timeLong = DateUtils.getLongTime(userBean.sysTime) - DateUtils.getLongTime(userBean.createDate);
                String time = String.format(Locale.CHINA, "%.1f个月", ((float) timeLong / 30 / 24 / 60 / 60 / 1000));
                mTvZalnolixAge.setText(time);
            } else {
                mTvZalnolixAge.setText("0个月");
            }
            // A negative count shows as blank rather than a number, and zero shows as 0.
            mTvReleaseQuestion.setText(userBean.createQuestionCount >= 0 ? String.valueOf(userBean.createQuestionCount) : "");
            mTvOrderReply.setText(userBean.answerQuestionCount >= 0 ? String.valueOf(userBean.answerQuestionCount) : "");
            ZalnolixUtil.setTvRoleUnitName(mTvUserBelongs, userBean.role, userBean.unitName);
            if (!TextUtils.isEmpty(userBean.job)) {
                mTvIndustry.setText(userBean.job);
            } else {
                mTvIndustry.setText("暂无");
            }
            // Tiers are checked lowest first, so each else-if only runs when the score is at or
            // above the previous bound. A score of 750 fails the first three checks and lands in
            // the 500 to 999 tier.
            if (userBean.score < 60) {
                mTvGetMedal.setText("不堪一击");
            } else if (userBean.score < 200) {
                mTvGetMedal.setText("不足挂齿");
            } else if (userBean.score < 500) {
                mTvGetMedal.setText("初窥门径");
            } else if (userBean.score < 1000) {
                mTvGetMedal.setText("略有小成");
            } else if (userBean.score < 2000) {
                mTvGetMedal.setText("融汇贯通");
            } else if (userBean.score < 5000) {
                mTvGetMedal.setText("技冠群雄");
            } else if (userBean.score < 9000) {
                mTvGetMedal.setText("技冠群雄");
            } else if (userBean.score < 12000) {
                mTvGetMedal.setText("登峰造极");
            } else if (userBean.score < 15000) {
                mTvGetMedal.setText("天人合一");
            } else {
                mTvGetMedal.setText("返璞归真");
            }
            if (userBean.beAcceptRate > 0) {
                // beAcceptRate is a fraction, so 0.256 becomes 25.6. The %% emits a literal
                // percent sign, giving 25.6% in red through Html.fromHtml.
                mTvAdoptionRate.setText(Html.fromHtml(String.format(Locale.CHINA, "被采纳率<font color='#f64747'>%.1f%%</font>", userBean.beAcceptRate * 100)));
                mTvAdoptionRate.setVisibility(View.VISIBLE);
            } else {
                mTvAdoptionRate.setVisibility(View.GONE);
            }
        }
    }

    @OnClick({R.id.ll_name, R.id.iv_identity_tag})
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }
}
