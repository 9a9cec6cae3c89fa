/*
 * Binds a list of holding rows to list items. getCount and getItem read the list passed in, and
 * getView fills one item_stock_list row per position. The list is held by reference, so changes
 * made to it show once the adapter is notified.
 */
package com.zalnolix.stock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnolix.R;
import com.zalnolix.entity.StockList;
import com.zalnolix.util.ViewHolder;

import java.util.ArrayList;

/**
 * 我的持卡列表：每行一张糖卡，显示名称和代码、总量、可用量、现价、市值、盈亏金额和比例。
 */
public class StockListAdapter extends BaseAdapter {
    private ArrayList<StockList.RowsEntity> rowsData;
    private LayoutInflater inflater;

    public StockListAdapter(Context context, ArrayList<StockList.RowsEntity> rowsData) {
        this.rowsData = rowsData;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows as empty rather than failing.
        return rowsData != null ? rowsData.size() : 0;
    }

    @Override
    public StockList.RowsEntity getItem(int position) {
        return rowsData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id; rows have no stable id of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a view is inflated only when none is offered. Every text field is
        // rewritten below, so no value from an earlier row remains; values are joined as returned,
        // with no number formatting.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_stock_list, parent, false);
        }
        StockList.RowsEntity row = getItem(position);
        ((TextView) ViewHolder.find(convertView, R.id.tv_stock_name)).setText(row.getName() + " " + row.getCode());
        ((TextView) ViewHolder.find(convertView, R.id.tv_stock_amount)).setText("总量：" + row.getAmount());
        ((TextView) ViewHolder.find(convertView, R.id.tv_stock_available_amount)).setText("可用：" + row.getAvailable_amount());
        ((TextView) ViewHolder.find(convertView, R.id.tv_stock_price)).setText("现价：" + row.getPrice());
        ((TextView) ViewHolder.find(convertView, R.id.tv_stock_market_value)).setText("市值：" + row.getMarket_value());
        ((TextView) ViewHolder.find(convertView, R.id.tv_stock_profit_and_loss)).setText("盈亏：" + row.getProfit_and_loss()
                + "（" + row.getProfit_and_loss_ratio() + "）");
        return convertView;
    }
}
