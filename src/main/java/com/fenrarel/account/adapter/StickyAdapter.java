/*
 * Feeds a sticky-header list of account records and groups the rows by the year and month of each
 * record's date string. The list widget calls getHeaderId for every row and starts a new header
 * wherever that id changes. It then asks getHeaderView to label the header "本月" for the current
 * month, or with the month number otherwise. getView renders each row with its title, date and a
 * signed, coloured amount. Both views recycle convertView through a holder kept in its tag, and
 * one lazily created date parser is shared by every header bind.
 */
package com.fenrarel.account.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrarel.entity.TreasureEntity;
import com.fenrarel.utils.NumberUtils;
import com.zalnolix.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * 按月份分组显示的记录适配器
 */
public class StickyAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private Context context;
    /**
     * Rows in display order; headers only group neighbouring rows, so records of one month must
     * sit next to each other to share a header.
     */
    private List<TreasureEntity.ListEntity> data;


    /**
     * 时间格式化
     */
    private SimpleDateFormat simpleDateFormat;


    public StickyAdapter(Context context,List<TreasureEntity.ListEntity> data){
        this.context = context;
        this.data = data;
    }


    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {

        HeaderViewHolder holder;

        // A null convertView means no recycled header exists, so the layout is inflated and its
        // TextView is cached in a holder; otherwise the holder is read back from the tag.
        if(convertView == null){
            convertView = View.inflate(context, R.layout.textview1,null);
            holder = new HeaderViewHolder();
            holder.titleTextView = (TextView) convertView.findViewById(R.id.tv_title_text);

            convertView.setTag(holder);
        }else{
            holder = (HeaderViewHolder) convertView.getTag();
        }

        TreasureEntity.ListEntity itemTreasure = data.get(position);

        if(itemTreasure != null){

            // Created on the first header bind and reused afterwards; dates that do not match the
            // yyyy.MM.dd HH:mm pattern fail to parse.
            if(simpleDateFormat == null){
                simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.CHINESE);
            }

            Calendar localCalendar = Calendar.getInstance();
            Calendar serverCalendar = Calendar.getInstance();

            // A ParseException is swallowed and serverCalendar keeps the current time, so such a
            // record's header reads 本月.
            try {
                serverCalendar.setTime(simpleDateFormat.parse(itemTreasure.getDate()));
            } catch (ParseException ignored) {}

            // Calendar.MONTH is zero-based: a March date gives 2, which the else branch shows as
            // "3月".
            int serverMonth = serverCalendar.get(Calendar.MONTH);


            // Year and month must both match the device clock, so the same month of an earlier
            // year shows its month number rather than 本月.
            boolean isSameYear = serverCalendar.get(Calendar.YEAR) == localCalendar.get(Calendar.YEAR);
            boolean isSameMonth = serverMonth == localCalendar.get(Calendar.MONTH);


            if(isSameYear && isSameMonth){
                holder.titleTextView.setText("本月");
            }else {
                holder.titleTextView.setText((serverMonth + 1) + "月");
            }
        }

        return convertView;
    }

    /**
     * hashCode turns the year-month text into the long id that the list compares between
     * neighbouring rows; the date must be non-null and at least seven characters long.
     */
    @Override
    public long getHeaderId(int position) {
        // 按日期的年月部分（yyyy.MM）分组
        return data.get(position).getDate().substring(0,7).hashCode();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    /**
     * Ids are plain positions, so they change whenever rows are added, removed or reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        BodyViewHolder holder;

        if(convertView == null){

            convertView = View.inflate(context, R.layout.item_treasure,null);

            holder = new BodyViewHolder();
            holder.titleTextView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.dateTextView = (TextView) convertView.findViewById(R.id.tv_date);
            holder.changeTextView = (TextView) convertView.findViewById(R.id.tv_change);

            convertView.setTag(holder);
        }else{
            holder = (BodyViewHolder) convertView.getTag();
        }

        TreasureEntity.ListEntity itemTreasure = data.get(position);

        if(itemTreasure!=null){

            holder.titleTextView.setText(itemTreasure.getTitle());
            holder.dateTextView.setText(itemTreasure.getDate());

            double change = itemTreasure.getChange();

            // Zero counts as a gain: it gets a "+" prefix and the first colour, while a negative
            // amount gets no prefix added and the second colour.
            boolean isPlus = change >= 0;

            String change_str = NumberUtils.formatDouble(change);

            holder.changeTextView.setText(isPlus?"+"+change_str:change_str);
            holder.changeTextView.setTextColor(context.getResources().getColor(isPlus?R.color.textcolor_ff6600:R.color.textcolor_0eb472));

        }

        return convertView;
    }


    private static class HeaderViewHolder {
        private TextView titleTextView;
    }

    private static class BodyViewHolder {
        private TextView titleTextView;
        private TextView dateTextView;
        private TextView changeTextView;
    }
}
