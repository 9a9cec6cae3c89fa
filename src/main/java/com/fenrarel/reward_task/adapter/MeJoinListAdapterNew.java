/*
 * Binds a list of joined-question rows into a ListView, one recycled item view per row. getView
 * inflates the item layout only when no view is handed back for reuse, and keeps its child lookups
 * in a ViewHolder stored as the view's tag. It then rewrites every widget from the row's nested
 * questionBean data and from the row's own status code. Because views are recycled, each bind
 * first resets visibilities, avatar children and click handlers, and only then does the per-status
 * switch adjust them. Taps on the row frame and on the state button both reach the single listener
 * registered through setOnClick, and that listener is read at click time.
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

import com.fenrarel.reward_task.entity.MeJoinListEntity;
import com.fenrarel.utils.DisplayUtil;
import com.fenrarel.utils.GlideUtils;
import com.fenrarel.utils.ZalnolixUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalnolix.R;
import com.zalnolix.view.RoundImageView;

import java.util.List;
import java.util.Locale;

public class MeJoinListAdapterNew extends BaseAdapter {
    /**
     * Backing rows, kept as the reference passed to the constructor. The field may be null, and
     * getCount and getItem then treat the list as empty.
     */
    private List<MeJoinListEntity.RowsBean> mList;
    /**
     * Null until setOnClick is called. Both click handlers check it on every tap, so a tap before
     * registration does nothing.
     */
    private IItemOnClickListener itemClickListener;

    public MeJoinListAdapterNew(List<MeJoinListEntity.RowsBean> list) {
        mList = list;
    }

    /**
     * Shared by every instance because it is static. It shows the default portrait while an image
     * loads, when the URI is empty and after a failure, and it caches results in memory and on
     * disk.
     */
    private static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.default_head_portrait)
            .showImageForEmptyUri(R.mipmap.default_head_portrait)
            .showImageOnFail(R.mipmap.default_head_portrait)
            .cacheInMemory(true)
            .cacheOnDisk(true).build();

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the ListView asks for no views.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public MeJoinListEntity.RowsBean getItem(int position) {
        // Returns null only when the list is absent. getView skips all binding when it gets null.
        return mList != null ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so an id follows the slot rather than the row when
        // rows are inserted or removed.
        return position;
    }

    /**
     * Fills convertView for the given position, inflating and looking up children only for a fresh
     * view. Every widget that depends on the row is set again on each call, because a recycled
     * view still shows whatever the previous row put there.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        final MeJoinListEntity.RowsBean bean;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null root, so the layout's root layout_ attributes are not resolved
            // against the parent here.
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.me_join_item_layout_new, null);
            viewHolder.ivHead = convertView.findViewById(R.id.iv_head);
            viewHolder.ivUploadPicture = convertView.findViewById(R.id.iv_upload_picture);
            viewHolder.ivReleaseState = convertView.findViewById(R.id.iv_join_state);
            viewHolder.tvNickname = convertView.findViewById(R.id.tv_nickname);
            viewHolder.tvBelongs = convertView.findViewById(R.id.tv_belongs);
            viewHolder.tvAdoptionRate = convertView.findViewById(R.id.tv_adoption_rate);
            viewHolder.tvContent = convertView.findViewById(R.id.tv_content);
            viewHolder.tvBounty = convertView.findViewById(R.id.tv_bounty);
            viewHolder.tvLabelName1 = convertView.findViewById(R.id.tv_label_name1);
            viewHolder.tvLabelName2 = convertView.findViewById(R.id.tv_label_name2);
            viewHolder.tvLabelName3 = convertView.findViewById(R.id.tv_label_name3);
            viewHolder.tvRelayNumber = convertView.findViewById(R.id.tv_relay_number);
            viewHolder.tvAnswerNumber = convertView.findViewById(R.id.tv_answer_number);
            viewHolder.tvSurplusNumber = convertView.findViewById(R.id.tv_surplus_number);
            viewHolder.tvPageView = convertView.findViewById(R.id.tv_page_view);
            viewHolder.tvComment = convertView.findViewById(R.id.tv_comment);
            viewHolder.tvHint = convertView.findViewById(R.id.tv_hint);
            viewHolder.btnReleaseState = convertView.findViewById(R.id.btn_release_state);
            viewHolder.llLabel = convertView.findViewById(R.id.ll_label);
            viewHolder.llHeadList = convertView.findViewById(R.id.ll_head_list);
            viewHolder.flMeJoin = convertView.findViewById(R.id.fl_me_join);
            viewHolder.rlBottomLayout = convertView.findViewById(R.id.rl_bottom_layout);
            viewHolder.viewJoinNew = convertView.findViewById(R.id.view_join_new);
            viewHolder.viewNumber1 = convertView.findViewById(R.id.view_number1);
            viewHolder.viewNumber2 = convertView.findViewById(R.id.view_number2);
            viewHolder.ivOtherHead = convertView.findViewById(R.id.iv_other_head);
            // With the holder kept as the tag, the reuse branch below gets all children back
            // without calling findViewById again.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        bean = getItem(position);
        if (bean != null) {
            GlideUtils.displayDefault(parent.getContext(), bean.questionBean.userPhoto,
                    viewHolder.ivHead, R.mipmap.default_head_portrait);
            if (!TextUtils.isEmpty(bean.questionBean.userNickName)) {
                viewHolder.tvNickname.setText(bean.questionBean.userNickName);
            } else {
                viewHolder.tvNickname.setText("");
            }
            ZalnolixUtil.setTvRoleUnitName(viewHolder.tvBelongs, bean.questionBean.role, bean.questionBean.unitName);
            // acceptRate is a fraction, so 0.256 renders as 25.6% in red through Html markup, and
            // %% yields the literal percent sign. Locale.CHINA fixes the decimal separator as a
            // point. A rate of zero or below hides the view.
            if (bean.questionBean.acceptRate > 0) {
                viewHolder.tvAdoptionRate.setText(Html.fromHtml(String.format(Locale.CHINA,
                        "采纳率<font color='#f64747'>%.1f%%</font>", bean.questionBean.acceptRate * 100.0)));
                viewHolder.tvAdoptionRate.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvAdoptionRate.setVisibility(View.GONE);
            }
            // Only null hides the picture. An empty URL still goes to the loader, with goods_img
            // as the placeholder.
            if (bean.questionBean.pictureUrl != null) {
                GlideUtils.displayDefault(parent.getContext(), bean.questionBean.pictureUrl,
                        viewHolder.ivUploadPicture, R.mipmap.goods_img);
                viewHolder.ivUploadPicture.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ivUploadPicture.setVisibility(View.GONE);
                viewHolder.viewJoinNew.setVisibility(View.GONE);
            }
            viewHolder.tvContent.setText(ZalnolixUtil.getUTF8DecodeString(bean.questionBean.questionContent));
            if (!TextUtils.isEmpty(bean.questionBean.money)) {
                // The bounty text is the currency-sign string resource followed by the raw money
                // string. It is left unformatted and shows as empty when money is missing.
                viewHolder.tvBounty.setText(parent.getContext().getString(R.string.sign_rmb)
                        .concat(bean.questionBean.money));
            } else {
                viewHolder.tvBounty.setText("");
            }
            // A recycled row still holds the previous row's avatars, so the strip is cleared and
            // the overflow icon hidden before new avatars are added.
            viewHolder.ivOtherHead.setVisibility(View.GONE);
            viewHolder.llHeadList.removeAllViews();
            // At most three avatars are built, and ivOtherHead appears only when there are more.
            // For example, five answers give three avatars plus the overflow icon, and two answers
            // give two avatars and no icon.
            if (bean.questionBean.answsers != null && bean.questionBean.answsers.size() > 0) {
                if (bean.questionBean.answsers.size() <= 3) {
                    viewHolder.ivOtherHead.setVisibility(View.GONE);
                } else {
                    viewHolder.ivOtherHead.setVisibility(View.VISIBLE);
                }
                int newNumber = bean.questionBean.answsers.size();
                if (newNumber > 3) {
                    newNumber = 3;
                }
                for (int i = 0; i < newNumber; i++) {
                    MeJoinListEntity.RowsBean.QuestionBeanBean.AnswersBean answersBean =
                            bean.questionBean.answsers.get(i);
                    RoundImageView userHead = new RoundImageView(parent.getContext());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Each avatar is a 36dp square with a 6dp gap on its right, converted to
                    // pixels for the current screen density.
                    params.height = DisplayUtil.dip2px(parent.getContext(), 36);
                    params.width = DisplayUtil.dip2px(parent.getContext(), 36);
                    params.setMargins(0, 0, DisplayUtil.dip2px(parent.getContext(), 6), 0);
                    userHead.setLayoutParams(params);
                    GlideUtils.displayCircle(parent.getContext(), answersBean.userPhoto, userHead,
                            R.mipmap.default_head_portrait);
                    if (viewHolder.llHeadList != null) {
                        viewHolder.llHeadList.addView(userHead);
                    }
                }
            }
            // All three tag views are hidden first so a recycled row cannot keep old tags. Each
            // non-empty tag is then shown as #name#, and isTabList records whether any tag
            // appeared.
            viewHolder.tvLabelName1.setVisibility(View.GONE);
            viewHolder.tvLabelName2.setVisibility(View.GONE);
            viewHolder.tvLabelName3.setVisibility(View.GONE);
            boolean isTabList = false;
            if (!TextUtils.isEmpty(bean.questionBean.tagName1)) {
                isTabList = true;
                viewHolder.tvLabelName1.setVisibility(View.VISIBLE);
                viewHolder.tvLabelName1.setText("#".concat(bean.questionBean.tagName1).concat("#"));
            }
            if (!TextUtils.isEmpty(bean.questionBean.tagName2)) {
                isTabList = true;
                viewHolder.tvLabelName2.setVisibility(View.VISIBLE);
                viewHolder.tvLabelName2.setText("#".concat(bean.questionBean.tagName2).concat("#"));
            }
            if (!TextUtils.isEmpty(bean.questionBean.tagName3)) {
                isTabList = true;
                viewHolder.tvLabelName3.setText("#".concat(bean.questionBean.tagName3).concat("#"));
                viewHolder.tvLabelName3.setVisibility(View.VISIBLE);
            }
            // This replaces whatever the picture check set on viewJoinNew. The view shows only
            // when the row has no tag at all.
            viewHolder.viewJoinNew.setVisibility(isTabList ? View.GONE : View.VISIBLE);
            // A negative count hides the relay counter and its separator viewNumber1, while zero
            // is still shown, for example "0" followed by the relay text.
            if (bean.questionBean.joinCount >= 0) {
                viewHolder.tvRelayNumber.setText(String.valueOf(bean.questionBean.joinCount).concat(
                        parent.getContext().getString(R.string.number_people_relay_text)));
                viewHolder.tvRelayNumber.setVisibility(View.VISIBLE);
                viewHolder.viewNumber1.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvRelayNumber.setVisibility(View.GONE);
                viewHolder.viewNumber1.setVisibility(View.GONE);
            }
            if (bean.questionBean.answerCount >= 0) {
                viewHolder.tvAnswerNumber.setText(String.valueOf(bean.questionBean.answerCount).concat(
                        parent.getContext().getString(R.string.number_people_answer_text)));
                viewHolder.tvAnswerNumber.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvAnswerNumber.setVisibility(View.GONE);
            }
            // Visibility is reset here because the else branch below hides the view for negative
            // counts.
            viewHolder.tvPageView.setVisibility(View.VISIBLE);
            if (bean.questionBean.viewNumber >= 0) {
                // Integer division truncates. For example, 850 shows as 850, 2500 as 2千, 45000 as
                // 4万 and exactly 100000 as 10万, while anything above 100000 shows as the fixed
                // 10万+ text. These branches cover every non-negative value.
                if (bean.questionBean.viewNumber >= 0 && bean.questionBean.viewNumber < 1000) {
                    viewHolder.tvPageView.setText(String.valueOf(bean.questionBean.viewNumber));
                } else if (bean.questionBean.viewNumber < 10000 && bean.questionBean.viewNumber / 1000 > 0) {
                    viewHolder.tvPageView.setText(String.valueOf(bean.questionBean.viewNumber / 1000).concat("千"));
                } else if (bean.questionBean.viewNumber <= 100000 && bean.questionBean.viewNumber / 10000 > 0) {
                    viewHolder.tvPageView.setText(String.valueOf(bean.questionBean.viewNumber / 10000).concat("万"));
                } else if (bean.questionBean.viewNumber > 100000) {
                    viewHolder.tvPageView.setText("10万+");
                }
            } else {
                viewHolder.tvPageView.setVisibility(View.GONE);
            }
            // Same rule as the other counters: negative hides the comment count, and zero or more
            // shows the number.
            if (bean.questionBean.commentCount >= 0) {
                viewHolder.tvComment.setText(String.valueOf(bean.questionBean.commentCount));
                viewHolder.tvComment.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvComment.setVisibility(View.GONE);
            }
            // number holds the text for tvSurplusNumber, and isOverdueRemainingDays picks red over
            // grey. A negative remainingTime gives the expired text, a value from 0 up to but not
            // including 1 gives the expiring-soon text, and both are red.
            String number = null;
            boolean isOverdueRemainingDays = false;
            if (bean.questionBean.remainingTime < 0) {
                isOverdueRemainingDays = true;
                number = "已过期";
            } else if (bean.questionBean.remainingTime < 1) {
                isOverdueRemainingDays = true;
                number = "即将过期";
            } else {
                // Adding 0.5 before Math.round raises the day count. For example, 2.3 gives
                // round(2.8) = 3, 2.6 gives round(3.1) = 3, and exactly 2.0 gives round(2.5) = 3.
                long time = Math.round(bean.questionBean.remainingTime + 0.5);
                number = "剩余".concat(String.valueOf(time)).concat("天");
            }
            // Question status 4 overrides the remaining-time text. A positive lookCount shows in
            // grey with the look text appended, and a zero lookCount gives an empty string, which
            // hides the counter below.
            if (bean.questionBean.status == 4) {
                if (bean.questionBean.lookCount > 0) {
                    isOverdueRemainingDays = false;
                    number = String.valueOf(bean.questionBean.lookCount)
                            .concat(parent.getContext().getString(R.string.look_number_text));
                } else {
                    number = "";
                }
            }
            // An empty or null number hides both the counter and its separator viewNumber2.
            if (!TextUtils.isEmpty(number)) {
                viewHolder.tvSurplusNumber.setText(number);
                viewHolder.tvSurplusNumber.setTextColor(Color.parseColor(
                        isOverdueRemainingDays ? "#f64747" : "#666666"));
                viewHolder.tvSurplusNumber.setVisibility(View.VISIBLE);
                viewHolder.viewNumber2.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvSurplusNumber.setVisibility(View.GONE);
                viewHolder.viewNumber2.setVisibility(View.GONE);
            }
            // These defaults are restored on every bind because several cases below hide them, and
            // a recycled view would otherwise keep that hidden state. Status values not listed in
            // the switch keep these defaults.
            viewHolder.btnReleaseState.setVisibility(View.VISIBLE);
            viewHolder.ivReleaseState.setVisibility(View.VISIBLE);
            viewHolder.tvHint.setVisibility(View.VISIBLE);
            viewHolder.rlBottomLayout.setVisibility(View.VISIBLE);
            showBottomLayout(viewHolder, true);
            // This switch uses the row's own status, not questionBean.status.
            switch (bean.status) {
                case 0: //待采纳
                    viewHolder.ivReleaseState.setVisibility(View.GONE);
                    viewHolder.tvHint.setVisibility(View.GONE);
                    viewHolder.btnReleaseState.setText(R.string.stay_adopt_text);
                    break;
                case 1://被忽略
                    viewHolder.ivReleaseState.setVisibility(View.GONE);
                    viewHolder.tvHint.setVisibility(View.GONE);
                    viewHolder.btnReleaseState.setText(R.string.be_ignored_text);
                    break;
                // Statuses 2 and 3 bind identically. The unread badge caps at 99+ (150 shows as
                // 99+, 7 as 7) and is hidden when the count is zero or less.
                case 2:
                    viewHolder.ivReleaseState.setVisibility(View.GONE);
                    if (bean.notLookedCount > 0) {
                        viewHolder.tvHint.setText(String.valueOf(bean.notLookedCount));
                        viewHolder.tvHint.setText(bean.notLookedCount > 99 ? "99+" :
                                String.valueOf(bean.notLookedCount));
                    } else {
                        viewHolder.tvHint.setVisibility(View.GONE);
                    }
                    viewHolder.btnReleaseState.setText(R.string.look_bounty_text);
                    break;
                case 3:
                    viewHolder.ivReleaseState.setVisibility(View.GONE);
                    if (bean.notLookedCount > 0) {
                        viewHolder.tvHint.setText(String.valueOf(bean.notLookedCount));
                        viewHolder.tvHint.setText(bean.notLookedCount > 99 ? "99+" :
                                String.valueOf(bean.notLookedCount));
                    } else {
                        viewHolder.tvHint.setVisibility(View.GONE);
                    }
                    viewHolder.btnReleaseState.setText(R.string.look_bounty_text);
                    break;
                // Statuses 4 and 6 keep the state icon, set to a completed or overdue image, and
                // drop the bottom bar. showBottomLayout(false) also switches the frame to the bg1
                // background.
                case 4://已完成
                    viewHolder.ivReleaseState.setImageResource(R.mipmap.ic_has_been_completed);
                    viewHolder.rlBottomLayout.setVisibility(View.GONE);
                    showBottomLayout(viewHolder, false);
                    break;
                case 5://已接力
                    viewHolder.ivReleaseState.setVisibility(View.GONE);
                    viewHolder.tvHint.setVisibility(View.GONE);
                    viewHolder.btnReleaseState.setText(R.string.yet_relay_text);
                    break;
                case 6://问题失效
                    viewHolder.ivReleaseState.setImageResource(R.mipmap.ic_has_overdue);
                    viewHolder.rlBottomLayout.setVisibility(View.GONE);
                    showBottomLayout(viewHolder, false);
                    break;
            }
            // The listeners are replaced on each bind so the captured final bean always matches
            // the row this view now shows, not the row it showed before recycling.
            viewHolder.btnReleaseState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.itemClick(bean);
                    }
                }
            });
            viewHolder.flMeJoin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.itemClick(bean);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Shows or hides the bottom bar and switches the frame background to match: bg2 when the bar
     * is shown and bg1 when it is hidden.
     */
    private void showBottomLayout(ViewHolder viewHolder, boolean isShow) {
        viewHolder.rlBottomLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        viewHolder.flMeJoin.setBackgroundResource(isShow ? R.drawable.released_join_item_select_new_bg2 :
                R.drawable.released_join_item_select_new_bg1);
    }

    /**
     * Keeps a single listener, and a later call replaces the earlier one. Since handlers read the
     * field when tapped, the listener can be set after rows are already bound.
     */
    public void setOnClick(IItemOnClickListener itemOnClickListener) {
        this.itemClickListener = itemOnClickListener;
    }

    /**
     * Callback that receives the tapped row's bean, whether the tap came from the state button or
     * from the whole row frame.
     */
    public interface IItemOnClickListener {
        void itemClick(MeJoinListEntity.RowsBean data);
    }

    /**
     * Child views found once when the item layout is inflated, then reused for every later bind of
     * that view.
     */
    public static class ViewHolder {
        private ImageView ivHead;
        private ImageView ivUploadPicture;
        private ImageView ivReleaseState;
        private TextView tvNickname;
        private TextView tvBelongs;
        private TextView tvAdoptionRate;
        private TextView tvContent;
        private TextView tvBounty;
        private TextView tvLabelName1;
        private TextView tvLabelName2;
        private TextView tvLabelName3;
        private TextView tvRelayNumber;
        private TextView tvAnswerNumber;
        private TextView tvSurplusNumber;
        private TextView tvPageView;
        private TextView tvComment;
        private TextView tvHint;
        private Button btnReleaseState;
        private LinearLayout llLabel;
        private LinearLayout llHeadList;
        private FrameLayout flMeJoin;
        private RelativeLayout rlBottomLayout;
        private View viewJoinNew;
        private View viewNumber1;
        private View viewNumber2;
        private ImageView ivOtherHead;
    }
}
