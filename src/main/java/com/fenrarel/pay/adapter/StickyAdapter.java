/*
 * Feeds a sticky-header list of recharge and withdrawal records, grouping rows by the year-month
 * prefix of each record's create_time. The header library calls getHeaderId to decide which rows
 * share a header and getHeaderView to draw it. getView binds each record's type, time, signed
 * amount and coloured status. Both view methods reuse recycled rows through a holder stored in the
 * view tag. Every create_time must have at least seven characters, with the year-month in the
 * first seven, or the substring calls throw.
 */
package com.fenrarel.pay.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrarel.entity.RechargeWithdrawRecordEntity;
import com.fenrarel.utils.NumberUtils;
import com.zalnolix.R;

import java.util.Calendar;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

@SuppressWarnings("ALL")
public class StickyAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private List<RechargeWithdrawRecordEntity.RecordEntity.ListEntity> data;
    private Context context;

    /**
     * The context is used to inflate rows and resolve colours; the list is kept by reference, not
     * copied, and every position below indexes into it.
     */
    public StickyAdapter(Context context, List<RechargeWithdrawRecordEntity.RecordEntity.ListEntity> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.textview1, null);
            viewHolder = new HeaderViewHolder();
            viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.tv_title_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HeaderViewHolder) convertView.getTag();
        }

        // The current month is formatted as yyyy-MM so it compares directly with the first seven
        // characters of create_time; a match shows 本月 instead of a month number.
        long nowTime = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(nowTime);
        String month = (String) DateFormat.format("yyyy-MM", calendar);
        if (month.equals(data.get(position).getCreate_time().substring(0, 7))) {
            viewHolder.titleTextView.setText("本月");
        } else {
            // Otherwise only the month digits at indexes 5 and 6 are shown, dropping a leading
            // zero: a month part of 04 gives 4月, while 11 gives 11月.
            if ("0".equals(data.get(position).getCreate_time().substring(5, 6))) {
                viewHolder.titleTextView.setText(data.get(position).getCreate_time().substring(6, 7) + "月");
            } else {
                viewHolder.titleTextView.setText(data.get(position).getCreate_time().substring(5, 7) + "月");
            }
        }
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows whose create_time shares the same year-month prefix return the same hash, so they
        // get one header id. Headers are drawn where the id changes between neighbouring rows, so
        // records of one month must be adjacent to share a single header.
        String time = data.get(position).getCreate_time().substring(0, 7);
        return time.hashCode();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id follows the slot rather than the record when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BodyViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_recharge_withdraw, null);
            viewHolder = new BodyViewHolder();
            viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.dateTextView = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.changeTextView = (TextView) convertView.findViewById(R.id.tv_change);
            viewHolder.statusNameTextView = (TextView) convertView.findViewById(R.id.tv_recharge_money);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BodyViewHolder) convertView.getTag();
        }
        viewHolder.titleTextView.setText(data.get(position).getAccount_type());
        viewHolder.dateTextView.setText(data.get(position).getCreate_time());
        // The amount text is parsed only to choose the sign: zero and positive values get a
        // leading plus, while negative ones show whatever roundToString yields.
        boolean isAdd = Double.valueOf(data.get(position).getAmount()) >= 0 ? true : false;
        viewHolder.changeTextView.setText(isAdd ? "+" + NumberUtils.roundToString(data.get(position).getAmount()) : NumberUtils.roundToString(data.get(position).getAmount()));
        viewHolder.statusNameTextView.setText(data.get(position).getStatus_name());
        // Both colours are set on every bind because a recycled row would otherwise keep the
        // previous row's colour. Status 0 uses textcolor_ff6600 and any other status uses
        // fenrarel_text_color1.
        viewHolder.statusNameTextView.setTextColor(context.getResources().getColor(data.get(position).getStatus() == 0 ? R.color.textcolor_ff6600 : R.color.fenrarel_text_color1));
        return convertView;
    }

    private static class HeaderViewHolder {
        private TextView titleTextView;
    }

    private static class BodyViewHolder {
        private TextView titleTextView;
        private TextView dateTextView;
        private TextView changeTextView;
        private TextView statusNameTextView;
    }
}
