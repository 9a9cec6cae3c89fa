/*
 * Binds answer rows, each showing the answerer's avatar, nickname, role and unit, plus an
 * acceptance rate when that rate is positive. The constructor keeps the caller's list by
 * reference. getCount and getItem tolerate a null list, and getView reads rows only through
 * getItem. A tap on an avatar hands the row's answserUserId to the IShowWindowInfo callback, which
 * the host sets separately.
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
import com.fenrarel.reward_task.entity.TaskDetailsMoreAnswerEntity;
import com.fenrarel.utils.NumberUtils;
import com.fenrarel.utils.ZalnolixUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnolix.R;
import com.zalnolix.util.TempData;

import java.util.ArrayList;

public class TaskDetailsMoreAnswerAdapter extends BaseAdapter {
    private ArrayList<TaskDetailsMoreAnswerEntity.RowsBean> mList;
    private IShowWindowInfo mIShowWindowInfo;
    private TaskUserInfoTeamPopupWindow mPopupWindow;

    public void setIShowWindowInfo(IShowWindowInfo iShowWindowInfo) {
        mIShowWindowInfo = iShowWindowInfo;
    }

    public TaskDetailsMoreAnswerAdapter(ArrayList<TaskDetailsMoreAnswerEntity.RowsBean> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public TaskDetailsMoreAnswerEntity.RowsBean getItem(int position) {
        // Returns null for a null list, and getView then skips binding that row.
        return mList != null ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated only when no view is offered for reuse. Its holder is kept in the tag
        // so child lookups happen once.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_more_answer_item, null);
            viewHolder.headImageView = (ImageView) convertView.findViewById(R.id.iv_head_iamge);  // 头像
            viewHolder.imageViewLabel = (ImageView) convertView.findViewById(R.id.iv_label);         // 是不是接力团长
            viewHolder.textViewName = (TextView) convertView.findViewById(R.id.tv_user_name);     // 接力者名称
            viewHolder.textTate = (TextView) convertView.findViewById(R.id.tv_rate);            // 符号:%
            viewHolder.textViewIdentity = (TextView) convertView.findViewById(R.id.tv_identity);  // 接力者身份
            viewHolder.textViewAdoptionRate = (TextView) convertView.findViewById(R.id.tv_adoption_rate);    // 采纳率
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Cleared on every bind, before the null check, and never made visible here, so the leader
        // badge stays hidden on all answer rows.
        viewHolder.imageViewLabel.setVisibility(View.GONE);  // 是不是接力团长
        final TaskDetailsMoreAnswerEntity.RowsBean entity = getItem(position);
        if (entity != null) {
            ImageLoader.getInstance().displayImage(entity.getUserPhoto(), viewHolder.headImageView, TempData.listHeadOptions);
            if (!TextUtils.isEmpty(entity.getUserNickName())) {  // 接力者昵称
                viewHolder.textViewName.setText(entity.getUserNickName());
            } else {
                viewHolder.textViewName.setText("");
            }
            ZalnolixUtil.setTvRoleUnitName(viewHolder.textViewIdentity, entity.role, entity.unitName);
            // The stored fraction is scaled by 100, e.g. 0.25 to 25.0, and NumberUtils rounds it
            // to one decimal. The percent-sign view is switched back on here, so recycled rows
            // that had hidden it show it again.
            if (entity.acceptRate > 0) {
                viewHolder.textViewAdoptionRate.setText(NumberUtils.roundToString(entity.acceptRate * 100, 1).concat("%"));
                viewHolder.textViewAdoptionRate.setVisibility(View.VISIBLE);
                viewHolder.textTate.setVisibility(View.VISIBLE);
            } else {
                viewHolder.textViewAdoptionRate.setVisibility(View.GONE);
                viewHolder.textTate.setVisibility(View.GONE);
            }
            // Rebound for every row so the listener captures this row's entity.
            viewHolder.headImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mIShowWindowInfo != null) {
                        // The id is passed through unchanged, so a null or empty answserUserId
                        // reaches the callback as it is.
                        mIShowWindowInfo.showInfo(entity.answserUserId);
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Holds child views looked up once per inflated row and stored in that row's tag.
     */
    private static class ViewHolder {
        private ImageView headImageView;  // 接力者头像
        private ImageView imageViewLabel;    // 是不是接力团长
        private TextView textViewName;   // 接力者昵称
        private TextView textTate;        // 符号:%
        private TextView textViewIdentity;  // 接力着身份
        private TextView textViewAdoptionRate;  // 采纳率
    }

    /**
     * Implemented by the host to show details for the tapped answerer's id.
     */
    public interface IShowWindowInfo {
        void showInfo(String id);
    }
}
