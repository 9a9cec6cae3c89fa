/*
 * Backs a sticky-header list of task takers and relay team members. getHeaderId puts rows with a
 * null level under one header id and all others under another, and getHeaderView titles those
 * groups, adding the level-1 member's nickname and a head count for the team. getView fills each
 * member row with avatar, name, role, a level badge, adoption rate and award, and forwards avatar
 * taps to IShowWindowInfo. Headers, rows and ids all read mData by position.
 */
package com.fenrarel.reward_task.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrarel.reward_task.custom.TaskUserInfoTeamPopupWindow;
import com.fenrarel.reward_task.entity.TaskDetailsAwardRelayTeamListEntity;
import com.fenrarel.utils.NumberUtils;
import com.fenrarel.utils.ZalnolixUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnolix.R;
import com.zalnolix.util.TempData;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * 赏金接力团队列表
 */

public class TaskDetailsAwardRelayTeamListAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    /**
     * A null list gives zero rows, so the index-based methods are then never asked for a position.
     */
    private ArrayList<TaskDetailsAwardRelayTeamListEntity.ListBean> mData;
    private TaskUserInfoTeamPopupWindow mPopupWindow;
    private IClickHead mIClickHead;
    private IShowWindowInfo mIShowWindowInfo;

    public void setIClickHead(IClickHead IClickHead) {
        mIClickHead = IClickHead;
    }

    /**
     * Receives avatar taps; while it is unset, taps do nothing.
     */
    public void setIShowWindowInfo(IShowWindowInfo IShowWindowInfo) {
        mIShowWindowInfo = IShowWindowInfo;
    }

    public TaskDetailsAwardRelayTeamListAdapter(ArrayList<TaskDetailsAwardRelayTeamListEntity.ListBean> data) {
        this.mData = data;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder headerViewHolder;
        if (convertView == null) {
            headerViewHolder = new HeaderViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_sticky_header_item, null);
            headerViewHolder.titleTextView = convertView.findViewById(R.id.tv_team_title_name);
            headerViewHolder.tvTeamNumber = convertView.findViewById(R.id.tv_team_number);
            convertView.setTag(headerViewHolder);
        } else {
            headerViewHolder = (HeaderViewHolder) convertView.getTag();
        }
        // The header is built from the row at this position: a null level titles the taker group
        // with an empty count, and level 1 titles the relay team with that row's nickname and the
        // size of the whole list, so 6 rows in mData give 共6人.
        TaskDetailsAwardRelayTeamListEntity.ListBean bean = mData.get(position);
        if (bean != null) {
            if (bean.level == null) {
                headerViewHolder.titleTextView.setText("接单者");
                headerViewHolder.tvTeamNumber.setText("");
            } else {
                headerViewHolder.titleTextView.setText("接力团");
                if (bean.level.equals("1")) {
                    headerViewHolder.tvTeamNumber.setText(bean.userNickName + "的接力团" + " 共" + mData.size() + "人");
                }
            }
        }
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        TaskDetailsAwardRelayTeamListEntity.ListBean bean = mData.get(position);
        // A null level maps to id 1 and any other level to 0; neighbouring rows with the same id
        // share one sticky header.
        return bean.level == null ? 1 : 0;
    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        BodyViewHolder bodyViewHolder;
        if (convertView == null) {
            bodyViewHolder = new BodyViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_details_team_list_layout, null);
            bodyViewHolder.headImageView = convertView.findViewById(R.id.iv_head_iamge);
            bodyViewHolder.imageViewLabel = convertView.findViewById(R.id.iv_label);
            bodyViewHolder.textViewName = convertView.findViewById(R.id.tv_user_name);
            bodyViewHolder.textViewIdentity = convertView.findViewById(R.id.tv_identity);
            bodyViewHolder.textViewAdoptionRate = convertView.findViewById(R.id.tv_adoption_rate);
            bodyViewHolder.textTate = convertView.findViewById(R.id.tv_rate);
            bodyViewHolder.textViewMoneyReward = convertView.findViewById(R.id.tv_money_reward);
            bodyViewHolder.textViewMoneyRewardName = convertView.findViewById(R.id.tv_money_reward_name);
            convertView.setTag(bodyViewHolder);
        } else {
            bodyViewHolder = (BodyViewHolder) convertView.getTag();
        }
        final TaskDetailsAwardRelayTeamListEntity.ListBean entity = mData.get(position);
        if (entity != null) {
            // Avatar display settings come from TempData.listHeadOptions.
            ImageLoader.getInstance()
                    .displayImage(entity.getUserPhoto(), bodyViewHolder.headImageView, TempData.listHeadOptions);
            // An empty nickname clears the field so a recycled row does not keep a previous name.
            if (!TextUtils.isEmpty(entity.getUserNickName())) {
                bodyViewHolder.textViewName.setText(entity.getUserNickName());
            } else {
                bodyViewHolder.textViewName.setText("");
            }
            ZalnolixUtil.setTvRoleUnitName(bodyViewHolder.textViewIdentity, entity.getRole(), entity.getUnitName());
            // Reset to visible first because levels other than null and 1 hide the badge, and a
            // recycled row may still be hidden; a null level gets the order label and level 1 the
            // colonel label.
            bodyViewHolder.imageViewLabel.setVisibility(View.VISIBLE);
            if (entity.level == null) {
                bodyViewHolder.imageViewLabel.setImageResource(R.mipmap.ic_task_order_label);
            } else {
                if (entity.level.equals("1")) {
                    bodyViewHolder.imageViewLabel.setImageResource(R.mipmap.ic_task_colonel_label);
                } else {
                    bodyViewHolder.imageViewLabel.setVisibility(View.GONE);

                }
            }
            // The rate is treated as a fraction, scaled by 100 and handed to
            // NumberUtils.roundToString with 1, then a percent sign is appended, e.g. 0.456 is
            // passed as 45.6.
            if (entity.beAcceptRate > 0) {
                bodyViewHolder.textViewAdoptionRate.setText(NumberUtils.roundToString(entity.beAcceptRate * 100, 1).concat("%"));
                bodyViewHolder.textViewAdoptionRate.setVisibility(View.VISIBLE);
                bodyViewHolder.textTate.setVisibility(View.VISIBLE);
            } else {
                // A rate of zero or below hides both the value and its tv_rate caption. The
                // positive branch shows both.
                bodyViewHolder.textViewAdoptionRate.setVisibility(View.GONE);
                bodyViewHolder.textTate.setVisibility(View.GONE);

            }
            // An empty award hides both the amount and its caption. A non-empty award
            // re-shows both.
            if (!TextUtils.isEmpty(entity.getAwardMoney())) {
                // The award string goes through NumberUtils.roundToString before display.
                bodyViewHolder.textViewMoneyReward.setText(NumberUtils.roundToString(entity.getAwardMoney()));
                bodyViewHolder.textViewMoneyReward.setVisibility(View.VISIBLE);
                bodyViewHolder.textViewMoneyRewardName.setVisibility(View.VISIBLE);
            } else {
                bodyViewHolder.textViewMoneyReward.setVisibility(View.GONE);
                bodyViewHolder.textViewMoneyRewardName.setVisibility(View.GONE);
            }
            // Rebound for each row, so a tap always refers to the entity shown; userId is sent as
            // its decimal string, e.g. 42 becomes "42".
            bodyViewHolder.headImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mIShowWindowInfo != null) {
                        mIShowWindowInfo.showInfo(String.valueOf(entity.userId));
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Cached in the header view's tag so recycled headers skip findViewById.
     */
    private static class HeaderViewHolder {
        private TextView titleTextView;
        private TextView tvTeamNumber;
    }

    private static class BodyViewHolder {
        private ImageView headImageView;
        private ImageView imageViewLabel;
        private TextView textViewName;
        private TextView textTate;
        private TextView textViewIdentity;
        private TextView textViewAdoptionRate;
        private TextView textViewMoneyReward;
        private TextView textViewMoneyRewardName;

    }

    /**
     * Callback that takes the whole row bean for a head click.
     */
    public interface IClickHead {
        void clickHead(TaskDetailsAwardRelayTeamListEntity.ListBean bean);

    }

    /**
     * Receives the tapped member's userId as a string.
     */
    public interface IShowWindowInfo{
        void showInfo(String userId);
    }
}
