/*
 * Fills each row of a list of tasks the user has released from a RowsBean: publisher avatar,
 * nickname, unit, adoption rate, picture, content, bounty, up to three answerer avatars, tags,
 * counters, a remaining-time or status text, and a status-dependent bottom bar. getView inflates a
 * row once, caches its views in a ViewHolder kept as the row's tag, and on every bind resets each
 * view's text and visibility, because recycled rows still carry the previous item's state. Clicks
 * on the status button or on the whole row go to the one listener registered through setOnClick,
 * which receives that row's bean.
 */
package com.fenrarel.reward_task.adapter;

import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrarel.reward_task.entity.MeReleasedListEntity;
import com.fenrarel.utils.DisplayUtil;
import com.fenrarel.utils.GlideUtils;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.R;
import com.zalnolix.view.RoundImageView;

import java.util.List;
import java.util.Locale;

public class MeReleaseListAdapterNew extends BaseAdapter {

    private IItemOnClickListener itemClickListener;
    /**
     * Backing list used as given; when it is null the adapter reports zero rows and getItem
     * returns null.
     */
    private List<MeReleasedListEntity.RowsBean> mList;

    public MeReleaseListAdapterNew(List<MeReleasedListEntity.RowsBean> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public MeReleasedListEntity.RowsBean getItem(int position) {
        return mList != null ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes whenever items before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a freshly inflated row looks up its views; a recycled row reuses the holder from
        // its tag, which is why every view below must be set again on each bind.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.me_released_item_layout_new, null);
            viewHolder.ivHead = (ImageView) convertView.findViewById(R.id.iv_head);
            viewHolder.ivUploadPicture = (ImageView) convertView.findViewById(R.id.iv_upload_picture);
            viewHolder.ivReleaseState = (ImageView) convertView.findViewById(R.id.iv_release_state);
            viewHolder.tvNickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            viewHolder.tvBelongs = (TextView) convertView.findViewById(R.id.tv_belongs);
            viewHolder.tvAdoptionRate = (TextView) convertView.findViewById(R.id.tv_adoption_rate);
            viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.tvBounty = (TextView) convertView.findViewById(R.id.tv_bounty);
            viewHolder.tvLabelName1 = (TextView) convertView.findViewById(R.id.tv_label_name1);
            viewHolder.tvLabelName2 = (TextView) convertView.findViewById(R.id.tv_label_name2);
            viewHolder.tvLabelName3 = (TextView) convertView.findViewById(R.id.tv_label_name3);
            viewHolder.tvRelayNumber = (TextView) convertView.findViewById(R.id.tv_relay_number);
            viewHolder.tvAnswerNumber = (TextView) convertView.findViewById(R.id.tv_answer_number);
            viewHolder.tvSurplusNumber = (TextView) convertView.findViewById(R.id.tv_surplus_number);
            viewHolder.tvPageView = (TextView) convertView.findViewById(R.id.tv_page_view);
            viewHolder.tvComment = (TextView) convertView.findViewById(R.id.tv_comment);
            viewHolder.tvHint = (TextView) convertView.findViewById(R.id.tv_hint);
            viewHolder.btnReleaseState = (Button) convertView.findViewById(R.id.btn_release_state);
            viewHolder.llLabel = (LinearLayout) convertView.findViewById(R.id.ll_label);
            viewHolder.llHeadList = (LinearLayout) convertView.findViewById(R.id.ll_head_list);
            viewHolder.flMeRelease = (FrameLayout) convertView.findViewById(R.id.fl_me_release);
            viewHolder.rlBottomLayout = (RelativeLayout) convertView.findViewById(R.id.rl_bottom_layout);
            viewHolder.rlMeReleased = (RelativeLayout) convertView.findViewById(R.id.rl_me_released);
            viewHolder.viewRelease = convertView.findViewById(R.id.view_release);
            viewHolder.viewNumber1 = convertView.findViewById(R.id.view_number1);
            viewHolder.viewNumber2 = convertView.findViewById(R.id.view_number2);
            viewHolder.ivOtherHead = (ImageView) convertView.findViewById(R.id.iv_other_head);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final MeReleasedListEntity.RowsBean bean = getItem(position);
        if (bean != null) {
            // 头像
            GlideUtils.displayCircle(parent.getContext(), bean.userPhoto, viewHolder.ivHead, R.mipmap.default_head_portrait);
            // 姓名
            if (!TextUtils.isEmpty(bean.userNickName)) {
                viewHolder.tvNickname.setText(bean.userNickName);
            } else {
                viewHolder.tvNickname.setText("");
            }
            // 归属单位
            ZalnolixUtil.setTvRoleUnitName(viewHolder.tvBelongs, bean.role, bean.unitName);
            // 采纳率
            if (bean.acceptRate > 0) {
                // acceptRate is a fraction shown as a red percentage with one decimal through
                // HTML: 0.756 becomes 采纳率75.6%, where %% prints the percent sign; a rate of zero
                // or less hides the view.
                viewHolder.tvAdoptionRate.setText(Html.fromHtml(String.format(Locale.CHINA, "采纳率<font color='#f64747'>%.1f%%</font>", bean.acceptRate * 100)));
                viewHolder.tvAdoptionRate.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvAdoptionRate.setVisibility(View.GONE);
            }
            // 上传图片
            if (bean.pictureUrl != null) {
                // 加载上传的图片
                GlideUtils.displayDefault(parent.getContext(), bean.pictureUrl, viewHolder.ivUploadPicture, R.mipmap.goods_img);
                // The picture view is hidden only when pictureUrl is null; an empty but non-null
                // URL still makes the view visible.
                viewHolder.ivUploadPicture.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ivUploadPicture.setVisibility(View.GONE);
            }
            // 内容
            viewHolder.tvContent.setText(ZalnolixUtil.getUTF8DecodeString(bean.questionContent));
            // 赏金
            if (!TextUtils.isEmpty(bean.money)) {
                // The bounty is the money string prefixed with the sign_rmb resource; empty or
                // null money clears the text so a recycled row does not keep an old amount.
                viewHolder.tvBounty.setText(parent.getContext().getString(R.string.sign_rmb).concat(bean.money));
            } else {
                viewHolder.tvBounty.setText("");
            }
            // 是否显示 其他人的头像
            viewHolder.ivOtherHead.setVisibility(View.GONE);
            // 清空上一次数据
            viewHolder.llHeadList.removeAllViews();
            // 加载指定的头像 最多3个头像
            if (bean.answsers != null && bean.answsers.size() > 0) {
                // The avatar strip was emptied just above and is rebuilt here with at most three
                // answerer avatars, and ivOtherHead appears only when there are more: five answers
                // give three avatars plus the indicator, two answers give two avatars and no
                // indicator.
                viewHolder.ivOtherHead.setVisibility(bean.answsers.size() > 3 ? View.VISIBLE : View.GONE);
                int count = bean.answsers.size();
                if (count > 3) {
                    count = 3;
                }
                for (int i = 0; i < count; i++) {
                    MeReleasedListEntity.RowsBean.AnswersBean answersBean = bean.answsers.get(i);
                    // Each avatar is a new RoundImageView, 36dp square with a 6dp right gap, with
                    // the sizes converted to pixels for the current display.
                    RoundImageView userHead = new RoundImageView(parent.getContext());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.height = DisplayUtil.dip2px(parent.getContext(), 36f);
                    layoutParams.width = DisplayUtil.dip2px(parent.getContext(), 36f);
                    layoutParams.setMargins(0, 0, DisplayUtil.dip2px(parent.getContext(), 6f), 0);
                    userHead.setLayoutParams(layoutParams);
                    // 加载用户头像
                    GlideUtils.displayCircle(parent.getContext(), answersBean.userPhoto, userHead, R.mipmap.default_head_portrait);
                    if (viewHolder.llHeadList != null) {
                        viewHolder.llHeadList.addView(userHead);
                    }
                }
            } else {
                viewHolder.ivOtherHead.setVisibility(View.GONE);
            }
            // All three tags start hidden and are shown one by one below, so a recycled row never
            // keeps a tag from its previous item; viewRelease is shown instead only when none of
            // the three tag names is non-empty.
            viewHolder.llLabel.setVisibility(View.VISIBLE);
            viewHolder.viewRelease.setVisibility(View.GONE);
            viewHolder.tvLabelName1.setVisibility(View.GONE);
            viewHolder.tvLabelName2.setVisibility(View.GONE);
            viewHolder.tvLabelName3.setVisibility(View.GONE);
            boolean isHasLabelName = false;
            if (!TextUtils.isEmpty(bean.tagName1)) {
                isHasLabelName = true;
                viewHolder.tvLabelName1.setVisibility(View.VISIBLE);
                viewHolder.tvLabelName1.setText("#" + bean.tagName1 + "#");
            }
            if (!TextUtils.isEmpty(bean.tagName2)) {
                isHasLabelName = true;
                viewHolder.tvLabelName2.setVisibility(View.VISIBLE);
                viewHolder.tvLabelName2.setText("#" + bean.tagName2 + "#");
            }
            if (!TextUtils.isEmpty(bean.tagName3)) {
                isHasLabelName = true;
                viewHolder.tvLabelName3.setText("#" + bean.tagName3 + "#");
                viewHolder.tvLabelName3.setVisibility(View.VISIBLE);
            }
            viewHolder.viewRelease.setVisibility(isHasLabelName ? View.GONE : View.VISIBLE);
            // 接力人数
            if (bean.joinCount >= 0) {
                // A count of zero is still shown, as 0 followed by the relay text; only a negative
                // joinCount hides the text together with its separator viewNumber1.
                viewHolder.tvRelayNumber.setText(String.valueOf(bean.joinCount).concat(parent.getContext().getString(R.string.number_people_relay_text)));
                viewHolder.tvRelayNumber.setVisibility(View.VISIBLE);
                viewHolder.viewNumber1.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvRelayNumber.setVisibility(View.GONE);
                viewHolder.viewNumber1.setVisibility(View.GONE);
            }
            // 应答人数
            if (bean.answerCount >= 0) {
                // The viewNumber2 separator hidden in the negative branch is set again by the
                // remaining-time block below, which decides its final visibility.
                viewHolder.tvAnswerNumber.setText(String.valueOf(bean.answerCount).concat(parent.getContext().getString(R.string.number_people_answer_text)));
                viewHolder.tvAnswerNumber.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvAnswerNumber.setVisibility(View.GONE);
                viewHolder.viewNumber2.setVisibility(View.GONE);
            }
            // 浏览量
            viewHolder.tvPageView.setVisibility(View.VISIBLE);
            // Views are shortened by integer division: 0 to 999 as they are, 1000 to 9999 in
            // thousands (2500 gives 2千), 10000 to 100000 in ten-thousands (100000 gives 10万), and
            // anything larger as the fixed text 10万+.
            if (bean.viewNumber >= 0) {
                if (bean.viewNumber >= 0 && bean.viewNumber < 1000) {
                    viewHolder.tvPageView.setText(String.valueOf(bean.viewNumber));
                } else if (bean.viewNumber < 10000 && bean.viewNumber / 1000 > 0) {
                    viewHolder.tvPageView.setText(String.valueOf(bean.viewNumber / 1000).concat("千"));
                } else if (bean.viewNumber <= 100000 && bean.viewNumber / 10000 > 0) {
                    viewHolder.tvPageView.setText(String.valueOf(bean.viewNumber / 10000).concat("万"));
                } else if (bean.viewNumber > 100000) {
                    viewHolder.tvPageView.setText("10万+");
                }
            } else {
                viewHolder.tvPageView.setVisibility(View.GONE);
            }
            // 评论
            if (bean.commentCount >= 0) {
                viewHolder.tvComment.setText(String.valueOf(bean.commentCount));
                viewHolder.tvComment.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvComment.setVisibility(View.GONE);
            }
            // 剩余时间
            String text = null;
            // isSetColor selects the red #f64747 text colour for expired or ended states instead
            // of the grey #666666.
            boolean isSetColor = false;
            // remainingTime counts days: a negative value means expired, a value from 0 up to 1
            // means about to expire, and otherwise 0.5 is added before rounding, so 2.3 gives
            // round(2.8) = 3 days and exactly 2.0 gives round(2.5) = 3 days.
            if (bean.remainingTime < 0) {
                text = "已过期";
                isSetColor = true;
            } else if (bean.remainingTime < 1) {
                text = "即将过期";
                isSetColor = true;
            } else {
                text = "剩余" + (Math.round(bean.remainingTime + 0.5)) + "天";
            }
            // The status replaces the time text for ended tasks (0, 5, 6 and 7, all in red);
            // statuses 1, 2 and 3 keep the remaining-time text computed above.
            switch (bean.status) {
                case 0: // 无效 失败 设置为已失效
                    text = "已失效";
                    isSetColor = true;
                    break;
                case 5://过期
                    text = "已过期";
                    isSetColor = true;
                    break;
                case 6://已撤回
                    text = "已撤回";
                    isSetColor = true;
                    break;
                case 7://失败
                    text = "已失效";
                    isSetColor = true;
                    break;
                case 4://采纳
                    // For an adopted task the slot shows how many have looked, in grey; with no
                    // looks the text is empty, so the slot and viewNumber2 are hidden below.
                    if (bean.lookCount > 0) {
                        isSetColor = false;
                        text = String.valueOf(bean.lookCount).concat(parent.getContext().getString(R.string.look_number_text));
                    } else {
                        text = "";
                    }
                    break;
            }
            if (!TextUtils.isEmpty(text)) {
                viewHolder.tvSurplusNumber.setText(text);
                viewHolder.tvSurplusNumber.setTextColor(Color.parseColor(isSetColor ? "#f64747" : "#666666"));
                viewHolder.tvSurplusNumber.setVisibility(View.VISIBLE);
                viewHolder.viewNumber2.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvSurplusNumber.setVisibility(View.GONE);
                viewHolder.viewNumber2.setVisibility(View.GONE);
            }
            // 底部状态
            viewHolder.btnReleaseState.setVisibility(View.VISIBLE);
            // Defaults for every row before the status switch: the state button, icon and hint are
            // visible and the bottom bar is hidden with the bg1 frame background; each case then
            // changes only what differs from these.
            viewHolder.ivReleaseState.setVisibility(View.VISIBLE);
            // 底部状态布局
            viewHolder.rlBottomLayout.setVisibility(View.VISIBLE);
            viewHolder.tvHint.setVisibility(View.VISIBLE);
            //状态背景
            showBottomLayout(viewHolder, false);
            //0无效（已失败）1待支付2待解决3待采纳4已解决（已采纳）5过期6撤回7失败
            switch (bean.status) {
                // Statuses 1 to 3 are pending states: the state icon is hidden, the bottom bar is
                // shown with the bg2 background and the button carries the status text.
                case 1://待支付
                    viewHolder.ivReleaseState.setVisibility(View.GONE);
                    viewHolder.tvHint.setVisibility(View.GONE);
                    // 底部状态文字
                    showBottomLayout(viewHolder, true);
                    viewHolder.btnReleaseState.setText(R.string.wait_pay_text);
                    break;
                case 2://待解决
                    viewHolder.ivReleaseState.setVisibility(View.GONE);
                    viewHolder.tvHint.setVisibility(View.GONE);
                    // 底部状态文字
                    showBottomLayout(viewHolder, true);
                    viewHolder.btnReleaseState.setText(R.string.wait_order_text);
                    break;
                case 3://待采纳
                    viewHolder.ivReleaseState.setVisibility(View.GONE);
                    // 底部提示
                    if (bean.notLookedCount > 0) {
                        // Unread answers for a task awaiting adoption go into the hint badge,
                        // capped so that 150 shows 99+; a count of 0 or less hides the badge.
                        if (bean.notLookedCount > 99) {
                            viewHolder.tvHint.setText("99+");
                        } else {
                            viewHolder.tvHint.setText(String.valueOf(bean.notLookedCount));
                        }
                    } else {
                        viewHolder.tvHint.setVisibility(View.GONE);
                    }
                    // 底部状态文字
                    showBottomLayout(viewHolder, true);
                    viewHolder.btnReleaseState.setText(R.string.wait_adopt_text);
                    break;
                // Ended statuses 0, 4, 5, 6 and 7 show a state icon instead of the bottom bar; 0
                // and 7 share the failure icon.
                case 0://失败
                    viewHolder.ivReleaseState.setImageResource(R.mipmap.ic_has_the_failure);
                    viewHolder.tvHint.setVisibility(View.GONE);
                    // 隐藏底部状态布局
                    viewHolder.rlBottomLayout.setVisibility(View.GONE);
                    break;
                case 7://失败
                    viewHolder.ivReleaseState.setImageResource(R.mipmap.ic_has_the_failure);
                    viewHolder.tvHint.setVisibility(View.GONE);
                    // 隐藏底部状态布局
                    viewHolder.rlBottomLayout.setVisibility(View.GONE);
                    break;
                case 4://已解决
                    viewHolder.ivReleaseState.setImageResource(R.mipmap.ic_has_been_completed);
                    viewHolder.tvHint.setVisibility(View.GONE);
                    // 隐藏底部状态布局
                    viewHolder.rlBottomLayout.setVisibility(View.GONE);
                    break;
                case 5://已过期
                    viewHolder.ivReleaseState.setImageResource(R.mipmap.ic_has_overdue);
                    viewHolder.tvHint.setVisibility(View.GONE);
                    // 隐藏底部状态布局
                    viewHolder.rlBottomLayout.setVisibility(View.GONE);
                    break;
                case 6://已撤回
                    viewHolder.ivReleaseState.setImageResource(R.mipmap.ic_has_withdrawn);
                    viewHolder.tvHint.setVisibility(View.GONE);
                    // 隐藏底部状态布局
                    viewHolder.rlBottomLayout.setVisibility(View.GONE);
                    break;
            }
            // 按钮监听
            viewHolder.btnReleaseState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.itemClick(bean);
                    }
                }
            });
            // Both the status button and the whole row report the same bean; the listeners are
            // replaced on every bind so a recycled row reports its current item, and because
            // itemClickListener is read at click time a listener set later through setOnClick
            // still takes effect.
            viewHolder.rlMeReleased.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.itemClick(bean);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Shows or hides the bottom bar together with the matching frame background, bg2 when shown
     * and bg1 when hidden, so the two never get out of step.
     */
    private void showBottomLayout(ViewHolder viewHolder, boolean show) {
        if (show) {
            viewHolder.rlBottomLayout.setVisibility(View.VISIBLE);
            viewHolder.flMeRelease.setBackgroundResource(R.drawable.released_join_item_select_new_bg2);
        } else {
            viewHolder.rlBottomLayout.setVisibility(View.GONE);
            viewHolder.flMeRelease.setBackgroundResource(R.drawable.released_join_item_select_new_bg1);
        }
    }

    /**
     * Holds a row's views, looked up once when the row is inflated and kept as the row's tag.
     */
    public static class ViewHolder {
        private ImageView ivHead;// 头像
        private ImageView ivUploadPicture;// 上传的图片
        private ImageView ivReleaseState;// 发布状态
        private TextView tvNickname;// 昵称
        private TextView tvBelongs;// 归属
        private TextView tvAdoptionRate;// 采纳率
        private TextView tvContent;// 内容
        private TextView tvBounty;// 赏金
        private TextView tvLabelName1;// 标签1
        private TextView tvLabelName2;// 标签2
        private TextView tvLabelName3;// 标签3
        private TextView tvRelayNumber;// 接力人数
        private TextView tvAnswerNumber;// 答复人数
        private TextView tvSurplusNumber;// 剩余
        private TextView tvPageView;// 浏览量
        private TextView tvComment;// 评论
        private TextView tvHint;// 提示
        private Button btnReleaseState;// 发布状态
        private LinearLayout llLabel;// 标签
        private FrameLayout flMeRelease;// 框框
        private LinearLayout llHeadList;// 回答者头像列表
        private RelativeLayout rlBottomLayout;// 底部布局
        private RelativeLayout rlMeReleased;// 布局
        /**
         * Shown only when the item has none of the three tags.
         */
        private View viewRelease;
        /**
         * Separator next to the relay count; it is visible exactly when that count is shown.
         */
        private View viewNumber1;
        /**
         * Separator next to the remaining-time or status text; its final visibility follows that
         * text.
         */
        private View viewNumber2;
        private ImageView ivOtherHead;// 超过3个回答者时显示
    }

    /**
     * One callback for clicks on a row or its status button; it receives the bean bound to that
     * row.
     */
    public interface IItemOnClickListener {
        void itemClick(MeReleasedListEntity.RowsBean bean);
    }

    /**
     * Replaces any earlier listener; passing null turns clicks into no-ops.
     */
    public void setOnClick(IItemOnClickListener itemOnClickListener) {
        itemClickListener = itemOnClickListener;
    }

}
