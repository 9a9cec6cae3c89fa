/*
 * Binds a list of past-record entries to RecyclerView rows: it fills the text fields, loads a
 * circular avatar through Glide, and shows a play button when the entry carries a video link. The
 * adapter keeps the caller's list by reference rather than copying it, so after the caller changes
 * that list it must call the adapter's notify methods before the rows reflect the change. Tapping
 * the play button first checks connectivity and then starts the video activity with the link and a
 * speed flag.
 */
package com.fenrarel.white_wolf_house.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenrarel.utils.DateHelper;
import com.fenrarel.utils.NumberUtils;
import com.fenrarel.white_wolf_house.entry.PastRecordEntry;
import com.fenrarel.white_wolf_house.view.CircleTransform;
import com.zalnolix.R;
import com.zalnolix.SlidingMenu.VideoViewActivity;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.ToastUtils;

import java.util.ArrayList;

public class PastRecordAdapter extends RecyclerView.Adapter<PastRecordAdapter.PastRecordViewHolder> {
    private Context mContext;
    /**
     * Must not be null, because getItemCount and onBindViewHolder read it directly.
     */
    private ArrayList<PastRecordEntry.ListBean> mDatas;

    public PastRecordAdapter(Context context, ArrayList<PastRecordEntry.ListBean> mDatas) {
        this.mContext = context;
        this.mDatas = mDatas;
    }

    @Override
    public PastRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so that the RecyclerView attaches the row itself.
        return new PastRecordViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_past_record, parent, false));
    }

    @Override
    public void onBindViewHolder(final PastRecordViewHolder holder, int position) {
        final PastRecordEntry.ListBean listBean = mDatas.get(position);
        // A null element skips all binding, so a recycled row keeps whatever it displayed last.
        if (listBean != null) {
            // Only the first row gets the green circle marker and every other row gets the grey
            // one; both branches set it, which resets recycled rows.
            if (position == 0) {
                holder.tv_bg_shape.setBackgroundResource(R.drawable.shape_cycle_green);
            } else {
                holder.tv_bg_shape.setBackgroundResource(R.drawable.shape_cycle_glay);
            }
            // TextUtils.isEmpty treats null and "" alike, so either case shows as blank text.
            holder.tvTime.setText(TextUtils.isEmpty(listBean.getCreate_date_text()) ? "" : listBean.getCreate_date_text());
            holder.tvName.setText(TextUtils.isEmpty(listBean.getUser_nickname()) ? "" : listBean.getUser_nickname());
            holder.tvTitle.setText(TextUtils.isEmpty(listBean.getUnit_name()) ? "" : listBean.getUnit_name());
            holder.tvCode.setText(TextUtils.isEmpty(listBean.getStock_code()) ? "" : listBean.getStock_code());
            // The pattern yyyy.MM.dd gives a four-digit year, then a two-digit month and a
            // two-digit day, separated by dots.
            holder.tvTime2.setText(DateHelper.transferLongToDate("yyyy.MM.dd", Long.valueOf(listBean.getIpo_time())));
            // The term number is wrapped as 第N期; for example, 12 shows as 第12期.
            holder.tvQi.setText("第" + listBean.getTerm_num() + "期");
            holder.tvQiNum.setText(TextUtils.isEmpty(listBean.getTerm_code()) ? "" : listBean.getTerm_code());
            holder.tvBuys.setText(listBean.getPrice() + "元");
            // The total amount passes through NumberUtils.roundToString with 2 as its second
            // argument before the 元 suffix is added, while the price above is shown as it is.
            holder.tv_this_pay.setText(NumberUtils.roundToString(listBean.getTotal_amount(), 2) + "元");

            // The same default portrait serves as the placeholder while the image loads and as the
            // image shown if loading fails.
            Glide.with(mContext)
                    .load(listBean.getUser_photo())
                    .transform(new CircleTransform(mContext))
                    .placeholder(R.mipmap.default_head_portrait)
                    .error(R.mipmap.default_head_portrait)
                    .into(holder.ivHead);

            // Visibility is set in both branches because the holder may be recycled from a row
            // that had a video.
            if (!TextUtils.isEmpty(listBean.getVideo_link())) {
                holder.ivPlayVadio.setVisibility(View.VISIBLE);
            } else {
                holder.ivPlayVadio.setVisibility(View.GONE);
            }
            // A new listener is attached on every bind and replaces the previous one, so a click
            // always uses the entry captured for this position.
            holder.ivPlayVadio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String mVideoLink = listBean.getVideo_link();
                    // The link is checked again at click time, and connectivity is checked before
                    // launch, so an offline tap shows a toast instead of opening the player.
                    if (!TextUtils.isEmpty(mVideoLink)) {
                        if (!NetHelper.IsHaveInternet(mContext))
                            ToastUtils.showLongToast(mContext, "网络连接失败,请检查网络!");
                        else {
                            // Passes the link under the key url and true under can_speed, then
                            // starts the activity from the adapter's context.
                            Intent videoIntent = new Intent(mContext, VideoViewActivity.class);
                            videoIntent.putExtra("url", mVideoLink);
                            videoIntent.putExtra("can_speed", true);
                            mContext.startActivity(videoIntent);
                        }
                    } else {
                        ToastUtils.showLongToast(mContext, "未获取到视频播放地址...");
                    }
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // The conditional yields mDatas.size() in every case, since a size is never negative.
        return mDatas.size() > 0 ? mDatas.size() : 0;
    }

    /**
     * Looks up the row's views once, when the row is created, so binding does no findViewById
     * calls.
     */
    class PastRecordViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvTitle;
        ImageView ivHead;
        TextView tvCode;
        TextView tvTime;
        TextView tvTime2;
        TextView tvQi;
        TextView tvQiNum;
        TextView tvBuys;
        TextView tv_bg_shape;
        TextView tv_this_pay;
        ImageView ivPlayVadio;

        public PastRecordViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            ivHead = (ImageView) itemView.findViewById(R.id.iv_head);
            tvCode = (TextView) itemView.findViewById(R.id.tv_code);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvTime2 = (TextView) itemView.findViewById(R.id.tv_time2);
            tvQi = (TextView) itemView.findViewById(R.id.tv_qi);
            tvQiNum = (TextView) itemView.findViewById(R.id.tv_qi_num);
            tvBuys = (TextView) itemView.findViewById(R.id.tv_buys);
            tv_bg_shape = (TextView) itemView.findViewById(R.id.tv_bg_shape);
            tv_this_pay = (TextView) itemView.findViewById(R.id.tv_this_pay);
            ivPlayVadio = (ImageView) itemView.findViewById(R.id.iv_mp4);
        }
    }
}
