/*
 * Shows past subscriptions through an ArrayAdapter typed to StockSubscribeHistoryItemProtocol,
 * inflating the layout passed to the constructor. It fills the same view ids as the
 * current-subscription list: term, unit name, amount, price and date. Fields are read directly
 * from the item, and the obtain column comes from a numeric status. A null item shows "--" in
 * every field.
 */
package com.zalnolix.stock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalnolix.R;
import com.zalnolix.protocol.stock.StockSubscribeHistoryItemProtocol;
import com.zalnolix.util.ViewHolder;

import java.util.List;

/**
 * History Stock Subscribe List Adapter
 */
public class StockSubscribeHistoryAdapter extends ArrayAdapter<StockSubscribeHistoryItemProtocol> {
    private LayoutInflater inflater;
    /**
     * Kept for getView, which replaces ArrayAdapter's default inflation with this layout.
     */
    private int resourceId;

    public StockSubscribeHistoryAdapter(Context context, int resource, List<StockSubscribeHistoryItemProtocol> objects) {
        super(context, resource, objects);
        this.inflater = LayoutInflater.from(context);
        this.resourceId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates against the parent with attach false, so the root layout parameters apply
            // without adding the view twice.
            convertView = inflater.inflate(resourceId, parent, false);
        }

        if (convertView == null) {
            convertView = new View(getContext());
        } else {
            TextView _TermTextView = (TextView) ViewHolder.find(convertView, R.id.termtextview);
            TextView _NameTextView = (TextView) ViewHolder.find(convertView, R.id.nametextview);
            TextView _BuyCountTextView = (TextView) ViewHolder.find(convertView, R.id.buycounttextview);
            TextView _PriceTextView = (TextView) ViewHolder.find(convertView, R.id.pricetextview);
            TextView _TimeTextView = (TextView) ViewHolder.find(convertView, R.id.timetextview);
            TextView _ObtainTextView = (TextView) ViewHolder.find(convertView, R.id.obtaintextview);

            // The typed adapter returns the item directly, with no cast.
            StockSubscribeHistoryItemProtocol itemProtocol = getItem(position);
            if (itemProtocol != null) {
                // String.valueOf keeps numeric fields as text; if they are ints, setText(int)
                // would instead read them as resource ids.
                _TermTextView.setText(String.valueOf(itemProtocol.termNumber));
                _NameTextView.setText(itemProtocol.unitName);
                _BuyCountTextView.setText(String.valueOf(itemProtocol.subscribeAmount));
                _PriceTextView.setText(itemProtocol.subscribePrice);
                _TimeTextView.setText(itemProtocol.createDate);

                // Status here is numeric: 1 and 2 map to the same labels as the current list, and
                // 3 shows the ballot amount. Other values show "--".
                switch (itemProtocol.status) {
                    case 1:
                        _ObtainTextView.setText("待抽签");
                        break;
                    case 2:
                        _ObtainTextView.setText("抽签中");
                        break;
                    case 3:
                        // Example: status 3 with ballotAmount "500" shows 500 as the obtained
                        // count.
                        _ObtainTextView.setText(itemProtocol.ballotAmount);
                        break;
                    default:
                        _ObtainTextView.setText("--");
                        break;
                }
            } else {
                // Placeholders cover every field so a recycled row shows no stale data.
                _TermTextView.setText("--");
                _NameTextView.setText("--");
                _BuyCountTextView.setText("--");
                _PriceTextView.setText("--");
                _TimeTextView.setText("--");
                _ObtainTextView.setText("--");
            }
        }

        return convertView;
    }

}
