/*
 * Lists the members of a relay group as rows, reusing views through a ViewHolder kept in each
 * row's tag. Each row shows the member's avatar, nickname, role/unit label and, when it is
 * positive, an adoption rate as a percentage. The first member in the list is treated as the
 * leader, and every row whose userId matches it gets a label image. Avatar taps pass the member's
 * userId to the optional IShowWindowInfo callback.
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

public class TaskDetailsLookRelayTeamAdapterNew extends BaseAdapter {

    private ArrayList<TaskDetailsRelayGroupEntity.ListBean> mList;
    private TaskUserInfoTeamPopupWindow mPopupWindow;
    /**
     * Optional callback; avatar taps are ignored while it is null.
     */
    private IShowWindowInfo mIShowWindowInfo;
    public void setIShowWindowInfo(IShowWindowInfo iShowWindowInfo){
        mIShowWindowInfo=iShowWindowInfo;
    }
    public TaskDetailsLookRelayTeamAdapterNew(ArrayList<TaskDetailsRelayGroupEntity.ListBean> list) {
        mList = list;

    }

    @Override
    public int getCount() {
        // A null list gives zero rows, and getItem then returns null so getView skips binding.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public TaskDetailsRelayGroupEntity.ListBean getItem(int position) {
        return mList != null ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Row views are inflated and looked up only once; recycled rows get their holder back
            // from the tag.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_more_answer_item, null);
            viewHolder.ivHead = (ImageView) convertView.findViewById(R.id.iv_head_iamge);
            viewHolder.ivLabel = (ImageView) convertView.findViewById(R.id.iv_label);
            viewHolder.tvName =  (TextView) convertView.findViewById(R.id.tv_user_name);
            viewHolder.tvTate =  (TextView) convertView.findViewById(R.id.tv_rate);
            viewHolder.tvIdentity = (TextView) convertView.findViewById(R.id.tv_identity);
            viewHolder.tvAdoptionRate = (TextView) convertView.findViewById(R.id.tv_adoption_rate);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Hidden before binding so that a recycled row never keeps a leader label from its
        // previous use.
        viewHolder.ivLabel.setVisibility(View.GONE);
        final TaskDetailsRelayGroupEntity.ListBean entity = getItem(position);
        if (entity != null) {
            // Uses the shared TempData.listHeadOptions for the avatar load.
            ImageLoader.getInstance().displayImage(entity.userPhoto, viewHolder.ivHead, TempData.listHeadOptions);

            // The leader test compares userIds with the list's first entry, so a later entry with
            // the same userId would be labelled too.
            if(mList.get(0).userId.equals(entity.userId)){
                viewHolder.ivLabel.setImageResource(R.mipmap.ic_task_colonel_label);
                viewHolder.ivLabel.setVisibility(View.VISIBLE);
            }else{
                viewHolder.ivLabel.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(entity.userNickName)){
                viewHolder.tvName.setText(entity.userNickName);
            }else {
                viewHolder.tvName.setText("");
            }
            ZalnolixUtil.setTvRoleUnitName(viewHolder.tvIdentity,entity.role,entity.unitName);

            // beAcceptRate is read as a fraction and multiplied by 100 before rounding, so 0.5
            // becomes 50 and then gets "%" appended. A rate of zero or below hides both the value
            // and its caption.
            if(entity.beAcceptRate>0){
                viewHolder.tvAdoptionRate.setText(NumberUtils.roundToString(entity.beAcceptRate*100,1).concat("%"));
                viewHolder.tvAdoptionRate.setVisibility(View.VISIBLE);
                viewHolder.tvTate.setVisibility(View.VISIBLE);
            }else {
                viewHolder.tvAdoptionRate.setVisibility(View.GONE);
                viewHolder.tvTate.setVisibility(View.GONE);
            }

            // The listener is attached again on every bind so that it captures this row's entity.
            viewHolder.ivHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mIShowWindowInfo!=null){
                        mIShowWindowInfo.showInfo(entity.userId);
                    }
                }
            });
        }
        return convertView;
    }

    private static class ViewHolder {
        private ImageView ivHead,ivLabel;
        private TextView tvName;
        private TextView  tvTate;
        private TextView  tvIdentity;
        private TextView  tvAdoptionRate;
    }

    /**
     * Receives the userId of the member whose avatar was tapped.
     */
    public interface IShowWindowInfo{
        void showInfo(String userId);
    }
}
