/*
 * Supplies wheel item text from a list of FuItemProtocol entries, showing each entry's
 * company_name, and reports the list size as the item count.
 */
package com.zalnolix.wheel_adapters;

import android.content.Context;

import com.zalnolix.protocol.equipment.FuItemProtocol;

import java.util.ArrayList;

public class ArrayWheelAdapter extends AbstractWheelTextAdapter {
    private ArrayList<FuItemProtocol> fuItemProtocols;


    public ArrayWheelAdapter(Context context, ArrayList<FuItemProtocol> fuItemProtocols) {
        super(context);
        // The list reference itself is kept, so later edits to that list change what the wheel
        // shows.
        this.fuItemProtocols = fuItemProtocols;
    }

    @Override
    public CharSequence getItemText(int index) {
        // A null list or an index outside 0..size-1 gives empty text instead of throwing, e.g.
        // index 3 on a three-entry list returns "".
        if (this.fuItemProtocols != null && index >= 0 && index < this.fuItemProtocols.size()) {
            return this.fuItemProtocols.get(index).company_name;
        }
        return "";
    }

    @Override
    public int getItemsCount() {
        return this.fuItemProtocols != null ? this.fuItemProtocols.size() : 0;
    }
}
