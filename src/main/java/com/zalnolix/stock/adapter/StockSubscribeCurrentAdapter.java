/*
 * Shows the user's current subscriptions through a raw ArrayAdapter of RowsEntity rows, inflating
 * the layout passed to the constructor. Each row shows term, unit name, amount, price and creation
 * date. The obtain column comes from a string status that is first mapped to 0 to 2 and then to a
 * label or the ballot amount. A null item fills every field with "--".
 */
package com.zalnolix.stock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalnolix.R;
import com.zalnolix.protocol.stock.StockSubscribeCurrentItemProtocol;
import com.zalnolix.util.ViewHolder;

import java.util.List;

/**
 * Current Stock Subscribe List Adapter
 */
public class StockSubscribeCurrentAdapter extends ArrayAdapter {
    private LayoutInflater inflater;
    /**
     * The same layout id given to super; it is kept because getView replaces ArrayAdapter's
     * default inflation.
     */
    private int resourceId;

    public StockSubscribeCurrentAdapter(Context context, int resource, List<StockSubscribeCurrentItemProtocol.RowsEntity> objects) {
        super(context, resource, objects);
        this.inflater = LayoutInflater.from(context);
        this.resourceId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates against the parent with attach false, so the XML root layout parameters
            // apply but the ListView does the adding.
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

            // The cast is needed because the raw ArrayAdapter's getItem returns Object.
            StockSubscribeCurrentItemProtocol.RowsEntity itemProtocol = (StockSubscribeCurrentItemProtocol.RowsEntity) getItem(position);
            if (itemProtocol != null) {
                // String.valueOf makes the value display as text; if the getter returns an int,
                // setText(int) would instead read it as a resource id.
                _TermTextView.setText(String.valueOf(itemProtocol.getTerm_num()));
                _NameTextView.setText(itemProtocol.getUnit_name());
                _BuyCountTextView.setText(String.valueOf(itemProtocol.getSubscription_amount()));
                _PriceTextView.setText(itemProtocol.getSubscription_price());
                _TimeTextView.setText(itemProtocol.getCreate_date());

                String current = itemProtocol.getStatus();
                int status = -1;
                // Maps "1", "2" and "3" to 0 to 2. Any other value keeps -1, and the obtain text
                // shows "--".
                switch (current) {
                    case "1":
                        status = 0;
                        break;
                    case "2":
                        status = 1;
                        break;
                    case "3":
                        status = 2;
                        break;
                }
                // Example: status "3" becomes 2, and the obtain column then shows
                // getBallot_amount() as returned.
                switch (status) {
                    case 0:
                        _ObtainTextView.setText("待抽签");
                        break;
                    case 1:
                        _ObtainTextView.setText("抽签中");
                        break;
                    case 2:
                        _ObtainTextView.setText(itemProtocol.getBallot_amount());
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
