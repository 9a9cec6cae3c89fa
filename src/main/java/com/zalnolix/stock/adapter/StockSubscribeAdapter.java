/*
 * Binds StockSubscribeItemProtocol rows into new_item_stock_subscribe_list. Each row shows unit
 * name, stock code, price, the excellent text and a star image chosen from the heat value. Child
 * views are looked up by id through com.zalnolix.util.ViewHolder.find. A missing item shows "--"
 * in every text and a black star.
 */
package com.zalnolix.stock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnolix.R;
import com.zalnolix.protocol.stock.StockSubscribeItemProtocol;
import com.zalnolix.util.ViewHolder;

import java.util.List;

/**
 * Stock Subscribe List Adapter
 */
public class StockSubscribeAdapter extends BaseAdapter {
    /**
     * Kept only to build a plain View when no row view is available.
     */
    private Context context;
    private List<StockSubscribeItemProtocol> stockSubscribes;
    private LayoutInflater inflater;

    public StockSubscribeAdapter(Context context, List<StockSubscribeItemProtocol> stockSubscribes) {
        this.context = context;
        this.stockSubscribes = stockSubscribes;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return stockSubscribes != null ? stockSubscribes.size() : 0;
    }

    @Override
    public StockSubscribeItemProtocol getItem(int position) {
        return position < getCount() ? stockSubscribes.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, so the item layout's root layout parameters come from the
            // ListView rather than from the XML.
            convertView = inflater.inflate(R.layout.new_item_stock_subscribe_list, null);
        }

        // Binding happens only in the else branch, when a real row view exists.
        if (convertView == null) {
            convertView = new View(context);
        } else {
            TextView _NameTextView = (TextView) ViewHolder.find(convertView, R.id.nametextview);
            TextView _CodeTextView = (TextView) ViewHolder.find(convertView, R.id.codetextview);
            TextView _PriceTextView = (TextView) ViewHolder.find(convertView, R.id.pricetextview);
            ImageView _LevelImageView = (ImageView) ViewHolder.find(convertView, R.id.levelimageview);
            TextView _tvExcellent = (TextView) ViewHolder.find(convertView, R.id.tv_excellent);

            // getItem returns null past the list end, which leads to the placeholder branch.
            StockSubscribeItemProtocol itemProtocol = getItem(position);
            if (itemProtocol != null) {
                _NameTextView.setText(itemProtocol.unitName);
                _CodeTextView.setText(itemProtocol.stockCode);
                _PriceTextView.setText(itemProtocol.stockPrice);
                _tvExcellent.setText(itemProtocol.excellent);

                //热度
                if (itemProtocol.heat != null) {
                    switch (StockSubscribeItemProtocol.Heat.valueOf(itemProtocol.heat)) {

                        case red:
                            _LevelImageView.setImageResource(R.mipmap.star_red);
                            break;
                        case yellow:
                            _LevelImageView.setImageResource(R.mipmap.star_yellow);
                            break;
                        case green:
                            _LevelImageView.setImageResource(R.mipmap.star_green);
                            break;
                        case black:
                            _LevelImageView.setImageResource(R.mipmap.star_black);
                            break;
                    }
                } else {
                    _LevelImageView.setImageResource(R.mipmap.star_black);
                }
            } else {
                // Placeholders are written into every field so a recycled row shows no stale data.
                _NameTextView.setText("--");
                _CodeTextView.setText("--");
                _PriceTextView.setText("--");
                _tvExcellent.setText("--");
                _LevelImageView.setImageResource(R.mipmap.star_black);
            }
        }

        return convertView;
    }
}
