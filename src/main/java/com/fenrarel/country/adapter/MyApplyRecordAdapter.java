/*
 * Lists past union-county memberships as expandable rows. getView inflates each row once and
 * caches its views in a Holder stored as the view's tag. On each bind it fills in the name, star
 * rating, photo and date range, plus a hidden details block with the promoter and the reason for
 * leaving. Tapping the top strip shows or hides the details and swaps the arrow icon. That open or
 * closed state lives only in the row's views, so it is not kept per item. The constructor keeps
 * the caller's list itself, so the caller's later changes show after a notifyDataSetChanged.
 */
package com.fenrarel.country.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fenrarel.utils.DateHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnolix.R;
import com.zalnolix.protocol.JoinUnionCountyHistoryRecordProtocol;
import com.zalnolix.util.TempData;

import java.util.Date;
import java.util.List;

/**
 * 加盟记录适配器
 */

public class MyApplyRecordAdapter extends BaseAdapter {

    /**
     * Rows to show, shared with the caller. getCount and getItem read it directly, so it must not
     * be null.
     */
    private List<JoinUnionCountyHistoryRecordProtocol.ItemProtocol> list;
    private Context mContext;

    public MyApplyRecordAdapter(Context context, List<JoinUnionCountyHistoryRecordProtocol.ItemProtocol> list) {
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
        // The id is just the position, so ids change whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A null convertView means no recycled row is available. Otherwise the Holder set as the
        // tag on first inflation is reused, which saves repeated findViewById calls.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_join_union_county_history_record, null);
            holder.ivHeadPhoto = (ImageView) convertView.findViewById(R.id.iv_head);
            holder.tvMansionName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.rbJoinUnion = (RatingBar) convertView.findViewById(R.id.rb_score);
            holder.tvJoinUnionDate = (TextView) convertView.findViewById(R.id.tv_date);
            holder.ivArrow = (ImageView) convertView.findViewById(R.id.iv_join_union_record_arrow);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            holder.llTopLayout = convertView.findViewById(R.id.ll_top_layout);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        JoinUnionCountyHistoryRecordProtocol.ItemProtocol itemProtocol = (JoinUnionCountyHistoryRecordProtocol.ItemProtocol) getItem(position);
        // A null element skips all binding, so the row keeps whatever it showed last.
        if (itemProtocol != null) {
            // The level is halved for the star bar, e.g. level 7 gives a rating of 3.5.
            holder.rbJoinUnion.setRating(itemProtocol.district_union_level / 2f);
            String reasonStr;
            // A reason of 0 means the member was asked to leave and 1 means they left by choice.
            // Any other value is shown as the union county being dissolved.
            if (itemProtocol.reason == 0) {
                reasonStr = "被请出";
            } else if (itemProtocol.reason == 1) {
                reasonStr = "主动退出";
            } else {
                reasonStr = "解散联盟郡";
            }
            // 代理刺史名字
            String promoterName = TextUtils.isEmpty(itemProtocol.promoter_name) ? "" : itemProtocol.promoter_name;
            // Promoter and reason go into one two-line string in the details block, which stays
            // hidden until the row is tapped.
            holder.tvContent.setText(String.format("代理刺史：%s\n离郡原因：%s", promoterName, reasonStr));
            // An empty name clears whatever the recycled row showed.
            if (!TextUtils.isEmpty(itemProtocol.district_name)) {
                holder.tvMansionName.setText(itemProtocol.district_name);
            } else {
                holder.tvMansionName.setText("");
            }
            // Shares the unit image options from TempData with the other unit lists.
            ImageLoader.getInstance().displayImage(itemProtocol.picture, holder.ivHeadPhoto, TempData.getUnitImageOptions());
            // 加入时间
            String strJoinDate = DateHelper.getInstance().getDataString_4(new Date(itemProtocol.join_date));
            // 离开时间
            String strLeaveDate;
            // 当离开时间为0时说明当前还是联盟郡员
            if (itemProtocol.leave_date != 0) {
                strLeaveDate = DateHelper.getInstance().getDataString_4(new Date(itemProtocol.leave_date));
            } else {
                strLeaveDate = "至今";
            }
            // Shows "start-end", or "start-至今" while leave_date is 0.
            holder.tvJoinUnionDate.setText(String.format("日期：%s-%s", strJoinDate, strLeaveDate));
            // The final copy lets the listener reach this row's views. The expanded state lives
            // only in tvContent's visibility, so each bound row starts collapsed.
            holder.tvContent.setVisibility(View.GONE);
            holder.ivArrow.setImageResource(R.mipmap.arrow);
            final Holder holder1 = holder;
            // Each bind sets a new listener in place of the old one, so a recycled row never
            // toggles views tied to an earlier item.
            holder.llTopLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder1.tvContent.getVisibility() == View.VISIBLE) {
                        holder1.tvContent.setVisibility(View.GONE);
                        holder1.ivArrow.setImageResource(R.mipmap.arrow);
                    } else {
                        holder1.tvContent.setVisibility(View.VISIBLE);
                        holder1.ivArrow.setImageResource(R.mipmap.arrow_up_apply);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Caches one row's child views so later binds skip the view lookups. llTopLayout is the tap
     * target for the toggle.
     */
    private static class Holder {
        public ImageView ivHeadPhoto;
        public TextView tvMansionName;
        public RatingBar rbJoinUnion;
        public TextView tvJoinUnionDate;
        public ImageView ivArrow;
        public View llTopLayout;
        public TextView tvContent;
    }
}
