/*
 * Lists prices one per row, each with a 1-based index label and the amount formatted by
 * NumberUtils followed by a fixed unit suffix. Rows reuse recycled views through a holder stored
 * as the view's tag.
 */
package com.fenrarel.white_wolf_house.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrarel.utils.NumberUtils;
import com.zalnolix.R;

import java.util.List;

/**
 * 包段购买明细弹窗的列表：每行一张翻天符，显示序号和该张的价格（元，两位小数）。
 */
public class HouseDialogAdapter extends BaseAdapter {
    private Context mContext;
    private List<Double> mDatas;

    public HouseDialogAdapter(Context context, List<Double> mDatas) {
        this.mContext = context;
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public Double getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a newly inflated row needs its text views looked up; a recycled row gets them back
        // from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_house_dialog, parent, false);
            holder = new ViewHolder();
            holder.tvIndex = (TextView) convertView.findViewById(R.id.tv_index);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Double price = getItem(position);
        // Position 0 shows as the first item, so the displayed number is position + 1.
        holder.tvIndex.setText("第" + (position + 1) + "张");
        // A null entry still shows the unit suffix, with an empty amount, rather than throwing.
        holder.tvPrice.setText((price != null ? NumberUtils.roundToString(price) : "") + "元");
        return convertView;
    }

    static class ViewHolder {
        TextView tvIndex;
        TextView tvPrice;
    }
}
