/*
 * Binds CalendarProtocol day entries to calendar cells on top of CommonAdapter, which supplies
 * mInflater, mContext and getItem. Each cell shows the day number, or a 今天 label for today. The
 * cell whose day, month and year equal the static values in Constans gets a highlighted
 * background. Three small dots reflect the isSign, isMissions and isBks flags, and all three are
 * hidden together when isShow is false. A Holder on the view tag keeps the looked-up views and the
 * label's original colours, so recycled cells can be reset.
 */
package com.fenrarel.country.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrarel.adapter.CommonAdapter;
import com.fenrarel.country.constants.Constans;
import com.fenrarel.entity.CalendarProtocol;
import com.zalnolix.R;

import java.util.List;

public class CalendarAdapter extends CommonAdapter<CalendarProtocol>{

    public CalendarAdapter(Context context, List<CalendarProtocol> mDatas) {
        super(context, mDatas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if(convertView == null){
            holder = new Holder();
            convertView = mInflater.inflate(R.layout.layout_item_calendar_recently_status, null);
            holder.Background = convertView.findViewById(R.id.item_layout);
            holder.day = (TextView) convertView.findViewById(R.id.item_day);
            // The layout's default text colours are saved before anything changes them, so a cell
            // can be restored after an earlier use as today's cell.
            holder.dayColors = holder.day.getTextColors();
            holder.ovalImageView1 = (ImageView) convertView.findViewById(R.id.iv_oval1);
            holder.ovalImageView2 = (ImageView) convertView.findViewById(R.id.iv_oval2);
            holder.ovalImageView3 = (ImageView) convertView.findViewById(R.id.iv_oval3);
            convertView.setTag(holder);
        }else {
            holder = (Holder) convertView.getTag();
        }

        CalendarProtocol item = getItem(position);
        if(item != null){
            // Today shows a fixed label and accent colour instead of its day number.
            if(item.isToday){
                holder.day.setText("今天");
                holder.day.setTextColor(mContext.getResources().getColor(R.color.color_fb7545));
            }
            else{
                holder.day.setText(item.day);
                // Restoring the saved colours matters because this recycled view may last have
                // been bound to today and still carry the accent colour.
                holder.day.setTextColor(holder.dayColors);
            }

            // The three Constans fields must be non-null whenever an item is bound, since equals
            // is called on them. A cell is highlighted only when all three parts match.
            if(Constans.day.equals(item.day) && Constans.month.equals(item.month) && Constans.year.equals(item.year)){
                // Both branches set the background, so a recycled cell never keeps a previous
                // highlight.
                holder.Background.setBackgroundColor(mContext.getResources().getColor(R.color.fenrarel_bg_color1));
            }else{
                holder.Background.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }

            // The null checks let a layout without some of the dots still bind. Each dot is grey
            // when its flag is false.
            if(holder.ovalImageView1 != null){
                if(item.isSign) {
                    holder.ovalImageView1.setImageResource(R.drawable.oval_6dp_yellow);
                }else {
                    holder.ovalImageView1.setImageResource(R.drawable.oval_6dp_gray);
                }
            }

            if(holder.ovalImageView2 != null){
                if(item.isMissions) {
                    holder.ovalImageView2.setImageResource(R.drawable.oval_6dp_blue);
                }else {
                    holder.ovalImageView2.setImageResource(R.drawable.oval_6dp_gray);
                }
            }

            if(holder.ovalImageView3 != null){
                if(item.isBks) {
                    holder.ovalImageView3.setImageResource(R.drawable.oval_6dp_red);
                }else {
                    holder.ovalImageView3.setImageResource(R.drawable.oval_6dp_gray);
                }
            }


            // INVISIBLE rather than GONE keeps the dots' space, so the cell layout stays the same
            // whether or not they show.
            if(item.isShow){
                if(holder.ovalImageView1 != null) {
                    holder.ovalImageView1.setVisibility(View.VISIBLE);
                }
                if(holder.ovalImageView2 != null) {
                    holder.ovalImageView2.setVisibility(View.VISIBLE);
                }
                if(holder.ovalImageView3 != null) {
                    holder.ovalImageView3.setVisibility(View.VISIBLE);
                }
            }else {
                if(holder.ovalImageView1 != null) {
                    holder.ovalImageView1.setVisibility(View.INVISIBLE);
                }
                if(holder.ovalImageView2 != null) {
                    holder.ovalImageView2.setVisibility(View.INVISIBLE);
                }
                if(holder.ovalImageView3 != null) {
                    holder.ovalImageView3.setVisibility(View.INVISIBLE);
                }
            }
        }
        return convertView;
    }

    private static class Holder {
        private View Background;
        private TextView day;
        private ColorStateList dayColors;
        private ImageView ovalImageView1;
        private ImageView ovalImageView2;
        private ImageView ovalImageView3;
    }
}
