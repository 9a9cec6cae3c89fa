/*
 * Renders a list of BusinessQueryItem records, one row per record showing the title, the formatted
 * creation time and the signed amount of change. Each row is inflated once from item_operate_note.
 * A ViewHolder stored as the view tag lets recycled rows skip findViewById. getCount and getItem
 * both accept a null list, and getView leaves a row's text untouched when getItem returns null.
 */
package com.fenrarel.country.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrarel.country.entity.BusinessQueryItem;
import com.zalnolix.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class BusinessAdapter extends BaseAdapter {

    private List<BusinessQueryItem> _businessQueryItems;
    private LayoutInflater inflater;
    private Context context;


    public BusinessAdapter(Context context, List<BusinessQueryItem> uBusinessQueryItems) {

        this._businessQueryItems = uBusinessQueryItems;
        inflater = LayoutInflater.from(context);
        this.context = context;

    }


    @Override
    public int getCount() {
        // A null list counts as empty, so getItem then returns null for every position.
        return _businessQueryItems != null ? _businessQueryItems.size() : 0;
    }

    @Override
    public BusinessQueryItem getItem(int position) {
        // Positions at or past the end yield null instead of throwing, and getView checks for that
        // null.
        return position < getCount() ? _businessQueryItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder uViewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_operate_note, null);
            uViewHolder = new ViewHolder();
            uViewHolder._titleTextView = (TextView) convertView.findViewById(R.id.operate_note_type_textview);
            uViewHolder._dateTextView = (TextView) convertView.findViewById(R.id.operate_note_date_textview);
            uViewHolder._moneyTextView = (TextView) convertView.findViewById(R.id.operate_note_money_textview);
            // The holder is attached as the tag so a recycled convertView can reuse its three
            // TextViews without looking them up again.
            convertView.setTag(uViewHolder);
        } else {
            uViewHolder = (ViewHolder) convertView.getTag();
        }
        BusinessQueryItem uBusinessQueryItem = getItem(position);
        if (uBusinessQueryItem != null) {
            uViewHolder._titleTextView.setText(uBusinessQueryItem.title);
            uViewHolder._dateTextView.setText(uBusinessQueryItem.formatedCreateTime);
            // A negative change gets the 0eb472 colour and keeps its own minus sign. Zero and
            // positive values get the ff6600 colour and an explicit plus.
            if (uBusinessQueryItem.change < 0) {
                uViewHolder._moneyTextView.setTextColor(context.getResources().getColor(R.color.textcolor_0eb472));
                // The value becomes a BigDecimal and is rounded half-up to four decimal places, so
                // -5 shows as -5.0000.
                uViewHolder._moneyTextView.setText(String.valueOf(new BigDecimal(uBusinessQueryItem.change).setScale(4, RoundingMode.HALF_UP)));
            } else {
                uViewHolder._moneyTextView.setTextColor(context.getResources().getColor(R.color.textcolor_ff6600));
                // Zero takes this branch and shows as +0.0000.
                uViewHolder._moneyTextView.setText("+" + new BigDecimal(uBusinessQueryItem.change).setScale(4, RoundingMode.HALF_UP));
            }
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView _titleTextView;
        /**
         * 交易日期
         */
        TextView _dateTextView;

        TextView _moneyTextView;
    }
}
