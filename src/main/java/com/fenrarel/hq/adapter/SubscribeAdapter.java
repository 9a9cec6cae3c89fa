/*
 * Binds subscription offer rows into list item views, including name, quantity, dates, price,
 * image and a star icon coloured by ballotRatio. Taps on a row's delivery-date area are passed to
 * an optional CallBack rather than handled here. A null row list is tolerated: getCount returns 0
 * and getItem returns null.
 */
package com.fenrarel.hq.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrarel.hq.entity.SubscribeBean;
import com.fenrarel.utils.NumberUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnolix.R;
import com.zalnolix.util.TempData;

import java.util.List;

public class SubscribeAdapter extends BaseAdapter {
    /**
     * The caller's list is held by reference; changes to it need notifyDataSetChanged on this
     * adapter.
     */
    private List<SubscribeBean.RowsBean> _rowsBeen;

    /**
     * Optional. When it is null, delivery-date taps do nothing.
     */
    private CallBack callBack;
    //发货日期
    public interface CallBack{
        public void showQuestion(String text);
    }

    /**
     * rowsBeen may be null; the adapter then reports no items.
     */
    public SubscribeAdapter(List<SubscribeBean.RowsBean> rowsBeen) {
        _rowsBeen = rowsBeen;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public int getCount() {
        return _rowsBeen != null ? _rowsBeen.size() : 0;
    }

    @Override
    public SubscribeBean.RowsBean getItem(int position) {
        // Returns null for positions past the end, and getView then skips binding.
        return position < getCount() ? _rowsBeen.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A new item view is inflated only when there is none to recycle; its children are cached
        // in a Holder kept as the tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hq_subscribe, parent, false);
            holder.nameTextView = (TextView) convertView.findViewById(R.id.name_textView);
            holder.numberTextView = (TextView) convertView.findViewById(R.id.number_textView);
            holder.dateTextView1 = (TextView) convertView.findViewById(R.id.date_textView1);
            holder.dateTextView2 = (TextView) convertView.findViewById(R.id.date_textView2);
            holder.priceTextView = (TextView) convertView.findViewById(R.id.price_textView);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            holder.questionImg = (ImageView) convertView.findViewById(R.id.question_img);
            holder.starImg = (ImageView) convertView.findViewById(R.id.star_imageview);
            holder.questionLayout = (LinearLayout) convertView.findViewById(R.id.question_layout);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final SubscribeBean.RowsBean rowsBean = getItem(position);
        if (rowsBean != null ) {
            holder.nameTextView.setText(rowsBean.goodsName+" "+rowsBean.properties);
            holder.numberTextView.setText("本期数量(件):"+String.valueOf(rowsBean.publishNum));
            holder.dateTextView1.setText("发货日期:"+rowsBean.deliveryDateStr);
            holder.dateTextView2.setText("抽签日:"+rowsBean.ballotDateStr);
            // The member price is rounded by NumberUtils, placed into a string resource and
            // rendered as HTML.
            holder.priceTextView.setText(Html.fromHtml(String.format(parent.getContext().getString(R.string.hq_subscribe_prcie), NumberUtils.roundToString(rowsBean.memberPrice))));
            ImageLoader.getInstance().displayImage(rowsBean.goodsImg, holder.imageView, TempData.getHqGoodsImageOptions());

            // Bands: 0.20 or more is green, 0.10 up to 0.20 is yellow, and 0.05 up to 0.10 is red.
            // Anything lower, including negative values or NaN, falls to black; for example, 0.12
            // is shown as yellow.
            if(rowsBean.ballotRatio>=0.20){
                holder.starImg.setImageResource(R.mipmap.icon_star_green);
            }else if(rowsBean.ballotRatio>=0.10&&rowsBean.ballotRatio<0.20){
                holder.starImg.setImageResource(R.mipmap.icon_star_yellow);
            }else  if(rowsBean.ballotRatio>=0.05&&rowsBean.ballotRatio<0.10){
                holder.starImg.setImageResource(R.mipmap.icon_star_red);
            }else{
                holder.starImg.setImageResource(R.mipmap.icon_star_black);
            }
            //发货日期
            holder.questionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // callBack is read at tap time, so a callback set after binding still receives
                    // taps.
                    if(callBack!=null){
                        callBack.showQuestion(rowsBean.deliveryDateStr);
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Caches an item view's children, including the star and question views, for reuse across
     * binds.
     */
    private static class Holder {
        TextView nameTextView;
        TextView numberTextView;
        TextView dateTextView1;
        TextView dateTextView2;
        TextView priceTextView;
        ImageView imageView;

        ImageView questionImg;
        ImageView starImg;

        LinearLayout questionLayout;
    }
}
