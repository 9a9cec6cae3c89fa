/*
 * Fills a grid with union counties the user can apply to join. The list starts empty and is
 * replaced as a whole through setmList. getView builds a ViewHolder once per cell, and the holder
 * tags itself onto the view. Each bind then writes the member count, covenant and contract
 * periods, photo, county name and promoter name. The join button passes the cell's item to the
 * IJoinUnion callback, so the owning screen carries out the join.
 */
package com.fenrarel.country.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnolix.R;
import com.zalnolix.protocol.JoinUnionCountyProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的联盟郡网格布局适配器
 */

public class MyJoinUnionGridViewAdapter extends BaseAdapter {

    /**
     * Starts empty so getCount works before setmList is called. setmList stores the caller's list
     * itself, and that list must not be null.
     */
    private List<JoinUnionCountyProtocol.ItemProtocol> mList = new ArrayList<>();

    /**
     * Optional. While it is unset, join taps do nothing.
     */
    private IJoinUnion mIJoinUnion;

    public void setIJoinUnion(IJoinUnion iJoinUnion) {
        mIJoinUnion = iJoinUnion;
    }

    public MyJoinUnionGridViewAdapter(Context context) {
    }

    public List<JoinUnionCountyProtocol.ItemProtocol> getmList() {
        // Returns the live list, not a copy. Edits made through it show only after
        // notifyDataSetChanged.
        return mList;
    }

    public void setmList(List<JoinUnionCountyProtocol.ItemProtocol> mList) {
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public JoinUnionCountyProtocol.ItemProtocol getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_join_union_county, parent, false);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final JoinUnionCountyProtocol.ItemProtocol item = getItem(position);
        if (item != null) {
            // The member count is shown out of a fixed 20, e.g. unit_count 12 shows "12/20".
            holder.tv_percent.setText(String.format("%s/20", String.valueOf(item.unit_count)));
            holder.tv_alliance_validity_period.setText(String.format("缔盟有效期:%s个月",
                    String.valueOf(item.covenant_period)));
            holder.tv_my_contract_period.setText(String.format("合约期限:%s个月",
                    String.valueOf(item.contract_period)));
            // No display options are passed, so ImageLoader's default options apply.
            ImageLoader.getInstance().displayImage(item.photo,
                    holder.iv_mansion_header_photo);
            holder.tvCountyName.setText(item.district_name);
            holder.tv_mansion_name.setText(item.promoter_name);

            // The captured final item ties the button to the item this cell is bound to now. Each
            // bind replaces the earlier listener.
            holder.tv_apply_to_join.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mIJoinUnion != null) {
                        mIJoinUnion.joinUnion(item);
                    }
                }
            });
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView tvCountyName;
        TextView tv_percent;
        TextView tv_alliance_validity_period;
        TextView tv_my_contract_period;
        TextView tv_originator;
        TextView tv_mansion_name;
        ImageView iv_mansion_header_photo;
        Button tv_apply_to_join;

        /**
         * Looks up the cell's views once and stores the holder as the view's tag, which getView
         * reads back for recycled cells.
         */
        public ViewHolder(View view) {
            this.tvCountyName = (TextView) view.findViewById(R.id.tv_county_name);
            this.tv_alliance_validity_period = (TextView) view.findViewById(R.id.tv_alliance_validity_period);
            this.tv_my_contract_period = (TextView) view.findViewById(R.id.tv_my_contract_period);
            this.tv_originator = (TextView) view.findViewById(R.id.tv_originator);
            this.tv_mansion_name = (TextView) view.findViewById(R.id.tv_mansion_name);
            this.tv_percent = (TextView) view.findViewById(R.id.tv_percent);
            this.iv_mansion_header_photo = (ImageView) view.findViewById(R.id.iv_mansion_header_photo);
            this.tv_apply_to_join = (Button) view.findViewById(R.id.tv_apply_to_join);
            view.setTag(this);
        }

    }

    /**
     * Receives the item whose join button was tapped.
     */
    public interface IJoinUnion {
        void joinUnion(JoinUnionCountyProtocol.ItemProtocol item);
    }

}
