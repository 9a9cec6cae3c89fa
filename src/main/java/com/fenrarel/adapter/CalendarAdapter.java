/*
 * Renders one calendar cell per SignProtocol entry, using the inflater, context and item lookup
 * inherited from CommonAdapter. The day, isToday and isShow fields of each entry set the cell's
 * text, colour and visibility. The issign field picks its background, marking whether that day is
 * signed.
 */
package com.fenrarel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrarel.entity.SignProtocol;
import com.zalnolix.R;

import java.util.List;

public class CalendarAdapter extends CommonAdapter<SignProtocol> {

    public CalendarAdapter(Context context, List<SignProtocol> mDatas) {
        super(context, mDatas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_item_calendar_item, null);
            holder = new Holder();
            holder.bgLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
            holder.day = (TextView) convertView.findViewById(R.id.item_day);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }


        SignProtocol date = getItem(position);

        // Text, colour and visibility change only for entries with a day; the background below is
        // set for every entry.
        if(date.day != null){

            // Today's cell shows the label 今天 in the hint colour instead of its day number.
            if(date.isToday){

                holder.day.setText("今天");
                holder.day.setTextColor(mContext.getResources().getColor(R.color.hint));
            }else{
                holder.day.setText(date.day);
                holder.day.setTextColor(mContext.getResources().getColor(R.color.fenrarel_text_color1));
            }

            if(date.isShow){
                holder.day.setVisibility(View.VISIBLE);
            }else{
                holder.day.setVisibility(View.GONE);
            }
        }


        // Both branches set a background, so a recycled cell never keeps the background of the day
        // it showed before.
        if(date.issign){

            holder.day.setBackgroundResource(R.mipmap.signed_bg);
        }else{
            holder.day.setBackgroundResource(R.color.white);
        }

        return convertView;
    }

    private static class Holder {
        private TextView day;
        private LinearLayout bgLayout;
    }
}
