/*
 * Turns a subclass's item count and getItemText into centered single-line TextViews for the wheel,
 * reusing the convertView when it is a TextView. Placeholder rows come from getEmptyItem with
 * empty text. Data set observers are kept in a DataSetObservable through register and unregister.
 */
package com.zalnolix.wheel_adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnolix.util.DisplayUtil;

/**
 * 文字滚轮的适配器：每一项是一个居中的 TextView，子类只给出条数和每项的文字。
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    protected Context context;
    private final DataSetObservable mObservable = new DataSetObservable();

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    /**
     * 第 index 项的文字
     */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // An out-of-range index returns null instead of a view; for example, with 5 items, index 5
        // or -1 gives null.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        TextView view = textView(convertView);
        CharSequence text = getItemText(index);
        // Null text becomes empty so a reused view does not keep its old text.
        view.setText(text == null ? "" : text);
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView view = textView(convertView);
        view.setText("");
        return view;
    }

    private TextView textView(View convertView) {
        // Any TextView is reused as it is, keeping its own style; other views are dropped and a
        // new TextView is built.
        if (convertView instanceof TextView) {
            return (TextView) convertView;
        }
        TextView view = new TextView(context);
        // 滚轮自己量和摆放这些视图，不放进父布局；setText 要求有 LayoutParams
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setGravity(Gravity.CENTER);
        view.setTextSize(16);
        view.setTextColor(Color.parseColor("#333333"));
        view.setSingleLine();
        // Gives each row 16sp text plus 8dp of padding above and below, which sets the row height
        // the wheel measures.
        int padding = DisplayUtil.dip2px(context, 8);
        view.setPadding(0, padding, 0, padding);
        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mObservable.unregisterObserver(observer);
    }
}
