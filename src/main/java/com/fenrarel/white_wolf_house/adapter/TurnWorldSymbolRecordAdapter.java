/*
 * Shows purchase records in a RecyclerView, one row per entry, with the term number, price,
 * purchase time and a valid or invalid label. Status 0 greys out the whole row, and status 1 uses
 * dark text with a red price. The purchase time's 年, 月 and 日 markers are rewritten so the date
 * reads with dots.
 */
package com.fenrarel.white_wolf_house.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrarel.white_wolf_house.entry.TurnWorldEntry;
import com.zalnolix.R;

import java.util.ArrayList;

public class TurnWorldSymbolRecordAdapter extends RecyclerView.Adapter<TurnWorldSymbolRecordAdapter.PastRecordViewHolder> {
    private Context mContext;
    /**
     * Held by reference from the caller; getItemCount reads it without a null check.
     */
    private ArrayList<TurnWorldEntry.ListBean> mDatas;

    public TurnWorldSymbolRecordAdapter(Context context, ArrayList<TurnWorldEntry.ListBean> mDatas) {
        this.mContext = context;
        this.mDatas = mDatas;
    }

    @Override
    public PastRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PastRecordViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_turn_world_buy, parent, false));
    }

    @Override
    public void onBindViewHolder(final PastRecordViewHolder holder, int position) {
        // Binding is skipped entirely when the list is null or empty.
        if (mDatas != null && mDatas.size() > 0) {
            TurnWorldEntry.ListBean listBean = mDatas.get(position);
            holder.tvNum.setText(listBean.getTerm_num());
            holder.tvPrice.setText(listBean.getPrice());
            // Replaces 年 and 月 with dots and drops 日, so text in the form X年Y月Z日 becomes X.Y.Z; a
            // null buy time text throws here.
            String time = listBean.getBuy_time_text().replace("年", ".").replace("月", ".").replace("日", "");
            holder.tvBuyTime.setText(time);
            // Only statuses 0 and 1 are styled, so any other status leaves the label and colours
            // that the recycled row showed last.
            if (listBean.getStatus() == 0) {
                holder.tvIsEffective.setText("失效");
                holder.tvIsEffective.setTextColor(Color.parseColor("#999999"));
                holder.tvNum.setTextColor(Color.parseColor("#999999"));
                holder.tvPrice.setTextColor(Color.parseColor("#999999"));
                holder.tvBuyTime.setTextColor(Color.parseColor("#999999"));
            }
            if (listBean.getStatus() == 1) {
                holder.tvIsEffective.setText("有效");
                holder.tvIsEffective.setTextColor(Color.parseColor("#333333"));
                holder.tvNum.setTextColor(Color.parseColor("#333333"));
                // In the valid state only the price is red (#f64747); the other three fields use
                // #333333.
                holder.tvPrice.setTextColor(Color.parseColor("#f64747"));
                holder.tvBuyTime.setTextColor(Color.parseColor("#333333"));
            }
        }
    }


    @Override
    public int getItemCount() {
        // The list must be non-null here; the conditional returns the size in every case.
        return mDatas.size() > 0 ? mDatas.size() : 0;
    }

    /**
     * Caches the four views of the purchase-record layout once per created row.
     */
    class PastRecordViewHolder extends RecyclerView.ViewHolder {
        TextView tvNum;//期号
        TextView tvPrice;//价格
        TextView tvBuyTime;//购买时间
        TextView tvIsEffective;//是否有效

        public PastRecordViewHolder(View itemView) {
            super(itemView);
            tvNum = (TextView) itemView.findViewById(R.id.tv_num);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvBuyTime = (TextView) itemView.findViewById(R.id.tv_buy_time);
            tvIsEffective = (TextView) itemView.findViewById(R.id.tv_is_effective);
        }
    }
}
