/*
 * Binds answer rows on a task detail screen, changing each row by whether the viewer published the
 * task (isMyIssue) and by the answer's status code. getView reads one RowsBean, sets the follow-up
 * button text, counter and unread badge, then lets the status block override the adopt and ignore
 * buttons and the money label, and finally fills avatar, attachment, name, decoded content, time
 * and role. Button and avatar taps go to the ItemOnClick registered through setItemOnClick, which
 * must be set before any row is tapped; attachment taps open PhotoLookActivity directly.
 */
package com.fenrarel.reward_task.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrarel.reward_task.PhotoLookActivity;
import com.fenrarel.reward_task.entity.TaskDeatilsAnswerersEntitiy;
import com.fenrarel.utils.DateHelper;
import com.fenrarel.utils.ZalnolixUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnolix.R;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.simple.eventbus.EventBus;

/**
 * 回答列表适配器
 */

public class TaskDetailsAnswersContentAdapter extends BaseAdapter {
    /**
     * Held by reference; a null list means no rows.
     */
    private ArrayList<TaskDeatilsAnswerersEntitiy.RowsBean> allListEntity;
    private ItemOnClick itemOnClick;
    private final String taskStatus;
    private final boolean isAnswered;
    private final boolean isPayOneYuan;
    /**
     * Shared by every instance: avatars show the default head image while loading, for an empty
     * URL and on failure, and are cached in memory and on disk.
     */
    private static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.default_head_portrait).showImageForEmptyUri(
                    R.mipmap.default_head_portrait).showImageOnFail(
                    R.mipmap.default_head_portrait).cacheInMemory(true).cacheOnDisk(true).build();
    /**
     * Same caching for answer attachments, with icon_hq_default as the placeholder.
     */
    private static DisplayImageOptions optionsTwo = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.icon_hq_default).showImageForEmptyUri(
                    R.mipmap.icon_hq_default).showImageOnFail(
                    R.mipmap.icon_hq_default).cacheInMemory(true).cacheOnDisk(true).build();
    /**
     * True when the viewer published the task; it picks the follow-up wording and counter and
     * decides whether adopt and ignore are offered.
     */
    private boolean isMyIssue;

    public TaskDetailsAnswersContentAdapter(ArrayList<TaskDeatilsAnswerersEntitiy.RowsBean> allListEntity,String status, boolean isMyIssue,boolean isAnswered,boolean isPayOneYuan) {
        this.allListEntity = allListEntity;
        this.isMyIssue = isMyIssue;
        taskStatus = status;
        this.isAnswered = isAnswered;
        this.isPayOneYuan = isPayOneYuan;
    }

    @Override
    public int getCount() {
        return allListEntity != null ? allListEntity.size() : 0;
    }

    @Override
    public TaskDeatilsAnswerersEntitiy.RowsBean getItem(int position) {
        return allListEntity != null ? allListEntity.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_details_answers_item, null);
            viewHolder.ivUserHead = convertView.findViewById(R.id.iv_user_head);
            viewHolder.userNanme = convertView.findViewById(R.id.tv_user_name);
            viewHolder.tvLvbelOne = convertView.findViewById(R.id.tv_lvbel_one);
            viewHolder.tvTime = convertView.findViewById(R.id.tv_time);
            viewHolder.tvMoney = convertView.findViewById(R.id.tv_money);
            viewHolder.ivIamgeview = convertView.findViewById(R.id.iv_iamgeview);
            viewHolder.tvLabel = convertView.findViewById(R.id.tv_label);
            viewHolder.ivState = convertView.findViewById(R.id.iv_state);
            viewHolder.commentContent = convertView.findViewById(R.id.tv_answers);
            viewHolder.tvAnswer = convertView.findViewById(R.id.tv_answer);
            viewHolder.bvNewMessage = convertView.findViewById(R.id.bv_new_message);
            viewHolder.tvAdopt = convertView.findViewById(R.id.tv_adopt);
            viewHolder.tvIgnore = convertView.findViewById(R.id.tv_ignore);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final TaskDeatilsAnswerersEntitiy.RowsBean contentEntity = getItem(position);
        // The publisher sees the reAnswerCount counter and others the reAskCount counter; 100 or
        // more is capped, so 7 gives (7), 150 gives (99+), and 0 drops the brackets.
        if (isMyIssue) {
            if (contentEntity.reAnswerCount > 0) {
                if (contentEntity.reAnswerCount >= 100) {
                    viewHolder.tvAnswer.setText("追问(99+)");
                } else {
                    viewHolder.tvAnswer.setText("追问(" + contentEntity.reAnswerCount + ")");
                }
            } else {
                viewHolder.tvAnswer.setText("追问");
            }
            // Shown to the publisher here, but the status block below hides them again for ignored
            // or adopted answers.
            viewHolder.tvAdopt.setVisibility(View.VISIBLE);
            viewHolder.tvIgnore.setVisibility(View.VISIBLE);
        } else {
            if (contentEntity.reAskCount > 0) {
                if (contentEntity.reAskCount >= 100) {
                    viewHolder.tvAnswer.setText("追答(99+)");
                } else {
                    viewHolder.tvAnswer.setText("追答(" + contentEntity.reAskCount + ")");
                }
            } else {
                viewHolder.tvAnswer.setText("追答");
            }
            viewHolder.tvAdopt.setVisibility(View.GONE);
            viewHolder.tvIgnore.setVisibility(View.GONE);
        }
        // The follow-up button and the unread badge share one rule: only the publisher or this
        // answer's author sees them, and the badge also needs notLookedReAnswerCount above zero.
        if (!isMyIssue && !contentEntity.myAnswser) {
            viewHolder.tvAnswer.setVisibility(View.GONE);
        } else {
            viewHolder.tvAnswer.setVisibility(View.VISIBLE);
        }
        if (contentEntity.notLookedReAnswerCount > 0 && (isMyIssue || contentEntity.myAnswser)) {
            viewHolder.bvNewMessage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.bvNewMessage.setVisibility(View.GONE);
        }
        if (contentEntity != null) {
            // With an empty status this block changes none of the adopt, ignore, state or money
            // views.
            if (!(TextUtils.isEmpty(contentEntity.status))) {
                if (contentEntity.status.equals("0")) {//待采纳
                    if (isMyIssue) {//显示采纳、忽略
                        viewHolder.tvAdopt.setVisibility(View.VISIBLE);
                        viewHolder.tvIgnore.setVisibility(View.VISIBLE);
                    }
                    viewHolder.ivState.setVisibility(View.GONE);
                    // Pending answers use the orange color; non-publishers see the pending label
                    // in the money field, while the publisher gets the adopt and ignore buttons
                    // instead.
                    viewHolder.tvMoney.setTextColor(parent.getContext().getResources().getColor(R.color.color_f5a623));
                    if (!isMyIssue) {
                        viewHolder.tvMoney.setVisibility(View.VISIBLE);
                        viewHolder.tvMoney.setText("待采纳");
                    } else {
                        viewHolder.tvMoney.setVisibility(View.GONE);

                    }
                } else if (contentEntity.status.equals("1")) {//已忽略
                    viewHolder.tvAdopt.setVisibility(View.GONE);
                    viewHolder.tvIgnore.setVisibility(View.GONE);
                    viewHolder.ivState.setVisibility(View.VISIBLE);
                    // The publisher gets ignore_icon. Anyone else gets ic_be_ignore plus an
                    // EventBus post under the task_be_ignored tag, made each time such a row is
                    // bound, so subscribers can receive it more than once as the list scrolls or
                    // refreshes.
                    if (isMyIssue) {
                        viewHolder.ivState.setImageResource(R.mipmap.ignore_icon);

                    } else {
                        viewHolder.ivState.setImageResource(R.mipmap.ic_be_ignore);
                        //发送事件 通知页面更改状态
                        EventBus.getDefault().post("当前用户答案被忽略", "task_be_ignored");

                    }

                    viewHolder.tvMoney.setVisibility(View.GONE);
                } else if (contentEntity.status.equals("2")) {//已采纳
                    viewHolder.tvAdopt.setVisibility(View.GONE);
                    viewHolder.tvIgnore.setVisibility(View.GONE);
                    viewHolder.ivState.setVisibility(View.VISIBLE);
                    viewHolder.tvMoney.setVisibility(View.VISIBLE);
                    // Adopted answers show the adopted badge and the bounty in the money field,
                    // e.g. money 5 gives 赏金￥5.
                    viewHolder.ivState.setImageResource(R.mipmap.ic_has_been_adopted);
                    viewHolder.tvMoney.setTextColor(parent.getContext().getResources().getColor(R.color.stock_tv_color2));
                    viewHolder.tvMoney.setText("赏金￥" + contentEntity.money);
                }
            }
            // The VIP label needs both isVip and a non-empty memberLevel, which is passed to
            // ZalnolixUtil.setVip.
            if (!TextUtils.isEmpty(contentEntity.memberLevel) && contentEntity.isVip) {
                ZalnolixUtil.setVip(viewHolder.tvLabel, contentEntity.memberLevel);
                viewHolder.tvLabel.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvLabel.setVisibility(View.GONE);
            }
            // Listeners are replaced on every bind so a recycled row reports the id of the entity
            // it now shows; itemOnClick is called directly, so setItemOnClick must have run before
            // a tap.
            viewHolder.tvAnswer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemOnClick.tvAnswerOnClick(position, contentEntity.id);

                }
            });
            viewHolder.tvAdopt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemOnClick.tvAdoptOnClick(contentEntity.id);
                }
            });
            viewHolder.tvIgnore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemOnClick.tvIgnoreOnClick(contentEntity.id);
                }
            });
            // A null or empty userPhoto falls back to the default head through options.
            ImageLoader.getInstance().displayImage(
                    contentEntity.userPhoto, viewHolder.ivUserHead, options);
            viewHolder.ivUserHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemOnClick.onClickUserHead(contentEntity.answserUserId);
                }
            });

            // Hidden when imgUrl is empty; the click listener below is still attached, but a view
            // set to GONE receives no taps.
            if (!TextUtils.isEmpty(contentEntity.imgUrl)) {
                ImageLoader.getInstance().displayImage(
                        contentEntity.imgUrl, viewHolder.ivIamgeview, optionsTwo);
                viewHolder.ivIamgeview.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ivIamgeview.setVisibility(View.GONE);
            }

            viewHolder.ivIamgeview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // PhotoLookActivity receives the image URL under url and false under status.
                    Intent intent = new Intent(parent.getContext(), PhotoLookActivity.class);
                    intent.putExtra("url", contentEntity.imgUrl);
                    intent.putExtra("status", false);
                    parent.getContext().startActivity(intent);
                }
            });

            viewHolder.userNanme.setText(contentEntity.userNickName);
            // With empty content the text view is cleared.
            if (!(TextUtils.isEmpty(contentEntity.answerContent))) {
                try {
                    // Content is URL-decoded as UTF-8, so a%20b shows as a b and a plus sign
                    // becomes a space; a malformed escape throws and the raw text is shown
                    // instead.
                    viewHolder.commentContent.setText(URLDecoder.decode(contentEntity.answerContent, "utf-8"));
                } catch (Exception e) {
                    viewHolder.commentContent.setText(contentEntity.answerContent);
                    e.printStackTrace();
                }
            } else {
                viewHolder.commentContent.setText("");
            }

            // The time is reformatted through DateHelper.formatTime only when createDate is
            // present.
            if (!TextUtils.isEmpty(contentEntity.createDate)) {
                viewHolder.tvTime.setText(DateHelper.formatTime(contentEntity.createDate));
            }
            // Role and unit are joined with a vertical bar, e.g. role A and unit B show as A | B.
            viewHolder.tvLvbelOne.setText(contentEntity.role + " | " + contentEntity.unitName);
        }
        return convertView;
    }

    /**
     * Registers the single receiver of all row taps; a later call replaces it.
     */
    public void setItemOnClick(ItemOnClick itemOnClick) {
        this.itemOnClick = itemOnClick;
    }

    /**
     * Caches the row's views in the convertView tag so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        private ImageView ivUserHead;
        private TextView userNanme;
        private TextView tvTime;
        private TextView commentContent;
        private TextView tvLvbelOne;
        private ImageView ivIamgeview;
        private TextView tvMoney;
        private ImageView tvLabel;
        private ImageView ivState;
        private TextView tvAnswer;
        private TextView bvNewMessage;
        private TextView tvAdopt;
        private TextView tvIgnore;

    }

    /**
     * Callbacks for row taps; the ids come from the bound RowsBean, and tvAnswerOnClick also
     * receives the list position.
     */
    public interface ItemOnClick {
        /**
         * 点击追问
         */
        void tvAnswerOnClick(int index, int id);

        /**
         * 点击采纳答案
         */
        void tvAdoptOnClick(int answerId);

        /***
         * 点击忽略答案
         */
        void tvIgnoreOnClick(int answserId);

        /**
         * 点击回答者头像
         *
         * @param userId
         */
        void onClickUserHead(int userId);

    }
}
