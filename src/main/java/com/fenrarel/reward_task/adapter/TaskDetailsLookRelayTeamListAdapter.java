/*
 * Binds a list of relay-team members to rows of a sticky-header list. Each row shows the member's
 * avatar, nickname, role and unit, an optional acceptance rate and a leader badge. The constructor
 * keeps the caller's list by reference and every bind reads it, so the caller owns it and must
 * notify the adapter after changing it. getHeaderView and getView both index that same list by
 * position, and its first entry decides who counts as team leader. Avatar taps go out through the
 * IShowWindowInfo callback, which the host sets after construction.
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
import com.fenrarel.reward_task.entity.TaskDetailsRelayGroupEntity;
import com.fenrarel.utils.NumberUtils;
import com.fenrarel.utils.ZalnolixUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnolix.R;
import com.zalnolix.util.TempData;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class TaskDetailsLookRelayTeamListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    /**
     * Shared by header and body binding. getCount accepts null, but getItem, getView and
     * getHeaderView index it directly, so it must be non-null whenever rows exist.
     */
    private ArrayList<TaskDetailsRelayGroupEntity.ListBean> mData;
    private IClickHead mIClickHead;
    private TaskUserInfoTeamPopupWindow mPopupWindow;  // 自定义弹窗
    private View.OnClickListener mListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mPopupWindow.dismiss();
        }
    };
    /**
     * Receives the tapped member's userId; while unset, avatar taps do nothing.
     */
    private IShowWindowInfo mIShowWindowInfo;

    public void setIClickHead(IClickHead iClickHead) {
        mIClickHead = iClickHead;
    }

    public void setIShowWindowInfo(IShowWindowInfo iShowWindowInfo) {
        mIShowWindowInfo = iShowWindowInfo;
    }

    public TaskDetailsLookRelayTeamListAdapter(ArrayList<TaskDetailsRelayGroupEntity.ListBean> data) {
        mData = data;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {

        HeaderViewHolder headerViewHolder;
        // A new header view is inflated only when none is passed in for reuse. Its holder rides in
        // the view tag, so later binds skip findViewById.
        if (convertView == null) {
            headerViewHolder = new HeaderViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_sticky_header_item, null);
            headerViewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_team_title_name);
            headerViewHolder.tvTeamNumber = (TextView) convertView.findViewById(R.id.tv_team_number);
            convertView.setTag(headerViewHolder);
        } else {
            headerViewHolder = (HeaderViewHolder) convertView.getTag();
        }
        TaskDetailsRelayGroupEntity.ListBean bean = mData.get(position);
        if (bean != null) {
            //设置列表头标题
            String headerTitleStr = "接力团";
            headerViewHolder.tvTitle.setText(headerTitleStr);
            //设置 xxx接力团共N人
            if (mData.size() > 0) {
                // The count is the size of the whole list, and the name is the nickname of the row
                // at this position; e.g. a three-member list shows this row's nickname followed by
                // a total of 3.
                String teamNumberStr = bean.userNickName + "接力团共" + mData.size() + "人";
                headerViewHolder.tvTeamNumber.setText(teamNumberStr);
            }
        }

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Each position returns its own id, so the sticky list draws a separate header above every
        // row instead of grouping rows under one.
        return position;
    }

    @Override
    public int getCount() {
        // A null list yields an empty view instead of an exception.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        BodyViewHolder bodyViewHolder;
        // Uses the same holder-in-tag recycling as the header, so child ids are looked up once per
        // inflated row.
        if (convertView == null) {
            bodyViewHolder = new BodyViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_details_team_list_layout, null);
            bodyViewHolder.ivHead = (ImageView) convertView.findViewById(R.id.iv_head_iamge);  // 头像
            bodyViewHolder.ivLabel = (ImageView) convertView.findViewById(R.id.iv_label);        // 是不是接力团长
            bodyViewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_user_name);     // 接力者名称
            bodyViewHolder.tvTate = (TextView) convertView.findViewById(R.id.tv_rate);           // 符号:%
            bodyViewHolder.tvIdentity = (TextView) convertView.findViewById(R.id.tv_identity);   // 接力者身份
            bodyViewHolder.tvAdoptionRate = (TextView) convertView.findViewById(R.id.tv_adoption_rate);  // 采纳率

            bodyViewHolder.tvMoneyReward = (TextView) convertView.findViewById(R.id.tv_money_reward);            // 奖励钱数 前面加¥
            bodyViewHolder.tvMoneyRewardName = (TextView) convertView.findViewById(R.id.tv_money_reward_name);   // 收益

            convertView.setTag(bodyViewHolder);
        } else {
            bodyViewHolder = (BodyViewHolder) convertView.getTag();
        }

        final TaskDetailsRelayGroupEntity.ListBean entity = mData.get(position);
        if (entity != null) {
            // 图片
            ImageLoader.getInstance().displayImage(entity.userPhoto, bodyViewHolder.ivHead, TempData.listHeadOptions);
            // 接力者名称
            bodyViewHolder.tvName.setText(TextUtils.isEmpty(entity.userNickName) ? "" : entity.userNickName);

            // 身份信息
            ZalnolixUtil.setTvRoleUnitName(bodyViewHolder.tvIdentity, entity.role, entity.unitName);

            // Reset before the leader check because a recycled row may still carry the badge from
            // a previous member.
            bodyViewHolder.ivLabel.setVisibility(View.GONE);

            // The leader is whoever shares a userId with the first list entry, so that entry's
            // userId must be non-null. If several rows share that id, each of them gets the badge.
            if (mData != null && mData.size() > 0 && mData.get(0).userId.equals(entity.userId)) {
                // 团长
                bodyViewHolder.ivLabel.setImageResource(R.mipmap.ic_task_colonel_label);
                bodyViewHolder.ivLabel.setVisibility(View.VISIBLE);
            }
            // 采纳率
            if (entity.beAcceptRate > 0) {
                // 接力者自身采纳率
                bodyViewHolder.tvAdoptionRate.setText(NumberUtils.roundToString(entity.beAcceptRate * 100, 1).concat("%"));
                // Reached only for a positive rate. The text above multiplies the stored fraction
                // by 100, e.g. 0.456 to 45.6, and NumberUtils rounds it to one decimal before a
                // percent sign is appended.
                bodyViewHolder.tvAdoptionRate.setVisibility(View.VISIBLE);
            } else {
                // A zero or negative rate hides both the number and its separate percent-sign
                // view.
                bodyViewHolder.tvAdoptionRate.setVisibility(View.GONE);
                bodyViewHolder.tvTate.setVisibility(View.GONE);
            }

            // 奖励信息不显示
            bodyViewHolder.tvMoneyReward.setVisibility(View.GONE);
            bodyViewHolder.tvMoneyRewardName.setVisibility(View.GONE);

            // A fresh listener is attached on every bind so it captures this row's entity; the
            // final local makes that entity reachable from the anonymous class.
            bodyViewHolder.ivHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mIShowWindowInfo != null) {
                        // TextUtils.isEmpty covers both null and empty, so the callback never
                        // receives either from here; it gets "0" instead.
                        mIShowWindowInfo.showInfo(TextUtils.isEmpty(entity.userId) ? "0" : entity.userId);
                    }
                }
            });

        }

        return convertView;
    }

    /**
     * Caches a body row's child views and is stored as the row's tag, so rebinding reuses them.
     */
    private static class BodyViewHolder {
        private ImageView ivHead;        // 图片
        private ImageView ivLabel;       // 标签 是否是接力团长图片
        private TextView tvName;         // 接力者名称
        private TextView tvTate;         // 比例
        private TextView tvIdentity;     // 身份
        private TextView tvAdoptionRate; // 采纳率

        private TextView tvMoneyReward;      // 奖励钱数
        private TextView tvMoneyRewardName;  // 奖励钱数的名称
    }

    /**
     * Header counterpart of BodyViewHolder, cached in the header view's tag.
     */
    private static class HeaderViewHolder {
        private TextView tvTitle;
        private TextView tvTeamNumber;
    }

    /**
     * 接力者点击回调
     */
    public interface IClickHead {
        void clickHead(TaskDetailsRelayGroupEntity.ListBean tag);
    }

    /**
     * 点击列表头像，传入接力者 userId
     */
    public interface IShowWindowInfo {
        void showInfo(String userId);
    }

}
