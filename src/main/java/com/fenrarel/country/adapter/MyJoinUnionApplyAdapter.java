/*
 * Shows the user's applications to join union counties. Each row has a photo, a halved level
 * rating, the county name, the application date, and either a status label or a cancel button.
 * getView reuses cached views through a Holder tag and first resets the row to its default look:
 * label visible in gray, button hidden. It then adjusts the row by status code. Cancelling is
 * handed to the ICancelApply callback the owner sets, which gets the row's item and must carry out
 * the cancel itself.
 */
package com.fenrarel.country.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fenrarel.utils.DateHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnolix.R;
import com.zalnolix.protocol.CheckMyApplyProtocol;
import com.zalnolix.util.TempData;

import java.util.Date;
import java.util.List;

/**
 * 我的申请适配器
 */
public class MyJoinUnionApplyAdapter extends BaseAdapter {

    private List<CheckMyApplyProtocol.ItemProtocol> list;
    private Context mContext;

    /**
     * Optional. While it is unset, taps on cancel do nothing.
     */
    private ICancelApply mICancelApply;

    public void setICancelApply(ICancelApply ICancelApply) {
        mICancelApply = ICancelApply;
    }

    public MyJoinUnionApplyAdapter(Context context, List<CheckMyApplyProtocol.ItemProtocol> list) {
        this.list = list;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            // Inflates with the parent's context. mContext is only used to look up colors.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_apply, null);
            holder.ivHeadPhoto = (ImageView) convertView.findViewById(R.id.iv_check_application_head_photo);
            holder.tvMansionName = (TextView) convertView.findViewById(R.id.tv_check_application_mansion_name);
            holder.rbCheckApplication = (RatingBar) convertView.findViewById(R.id.rb_check_application);
            holder.tvApplyDate = (TextView) convertView.findViewById(R.id.tv_apply_date);
            holder.tvApplyState = (TextView) convertView.findViewById(R.id.tv_apply_state);
            holder.btCancel = (Button) convertView.findViewById(R.id.bt_cancel_apply);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final CheckMyApplyProtocol.ItemProtocol itemProtocol = (CheckMyApplyProtocol.ItemProtocol) getItem(position);
        if (itemProtocol != null) {
            ImageLoader.getInstance().displayImage(itemProtocol.picture, holder.ivHeadPhoto, TempData.getUnitImageOptions());
            holder.rbCheckApplication.setRating(itemProtocol.district_union_level / 2f);
            // 申请时间
            Date time = new Date(itemProtocol.create_date);
            holder.tvMansionName.setText(itemProtocol.district_name);
            holder.tvApplyDate.setText(String.format("申请于：%s", DateHelper.getInstance().getDataString_3(time)));
            // Reset to defaults before the switch, because a recycled row may still show the
            // button, the hidden label or the red color from an earlier status.
            holder.btCancel.setVisibility(View.GONE);
            holder.tvApplyState.setVisibility(View.VISIBLE);
            holder.tvApplyState.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
            // The listener captures this bind's item, so a recycled row cancels the item it now
            // shows. It is set for every status, but the button is visible only for status 0.
            holder.btCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mICancelApply != null) {
                        mICancelApply.cancelApply(itemProtocol);
                    }
                }
            });
            // Status 0 is a pending application, where the cancel button replaces the label. Codes
            // 1 to 6 become passed, cancelled, rejected (in red), expired, asked to leave and
            // left. A code outside 0 to 6 gets only the defaults set above.
            switch (itemProtocol.status) {
                case 0:
                    holder.btCancel.setVisibility(View.VISIBLE);
                    holder.tvApplyState.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.tvApplyState.setText("已通过");
                    break;
                case 2:
                    holder.tvApplyState.setText("已取消");
                    break;
                case 3:
                    holder.tvApplyState.setTextColor(mContext.getResources().getColor(R.color.red_ff3366));
                    holder.tvApplyState.setText("被拒绝");
                    break;
                case 4:
                    holder.tvApplyState.setText("失效");
                    break;
                case 5:
                    holder.tvApplyState.setText("被请出");
                    break;
                case 6:
                    holder.tvApplyState.setText("已退出");
                    break;
            }
        }
        return convertView;
    }

    static class Holder {
        ImageView ivHeadPhoto;
        TextView tvMansionName;
        RatingBar rbCheckApplication;
        TextView tvApplyDate;
        TextView tvApplyState;
        Button btCancel;
    }

    /* 撤销申请接口 */
    public interface ICancelApply {
        void cancelApply(CheckMyApplyProtocol.ItemProtocol itemProtocol);
    }

}
