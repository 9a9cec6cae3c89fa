/*
 * Supplies wheel item text from a list of JunItemProtocol entries, showing each entry's
 * district_name, and reports the list size as the item count.
 */
package com.zalnolix.wheel_adapters;

import android.content.Context;

import com.zalnolix.protocol.equipment.JunItemProtocol;

import java.util.ArrayList;

public class JunWheelAdapter extends AbstractWheelTextAdapter {
    private ArrayList<JunItemProtocol> junItemProtocols;


    public JunWheelAdapter(Context context, ArrayList<JunItemProtocol> junItemProtocols) {
        super(context);
        // The list reference itself is kept, so later edits to that list change what the wheel
        // shows.
        this.junItemProtocols = junItemProtocols;
    }

    @Override
    public CharSequence getItemText(int index) {
        // A null list or an index outside 0..size-1 gives empty text instead of throwing, e.g.
        // index 3 on a three-entry list returns "".
        if (this.junItemProtocols != null && index >= 0 && index < this.junItemProtocols.size()) {
            return this.junItemProtocols.get(index).district_name;
        }
        return "";
    }

    @Override
    public int getItemsCount() {
        return this.junItemProtocols != null ? this.junItemProtocols.size() : 0;
    }
}
