/*
 * Builds a row in code from two standard attributes. android:text becomes a left-aligned name
 * label, and android:hint becomes the first text of a right-aligned value label with an arrow
 * after it. Only the value label is kept in a field, so setValueText is the only way to change it
 * after construction.
 */
package com.fenrarel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnolix.R;
import com.zalnolix.util.DisplayUtil;

/**
 * 一行两段文字的条目：左边是名称（布局里的 android:text），右边是值（初始为 android:hint）和一个箭头。
 */
public class TwoTextViewItem extends RelativeLayout {

    /**
     * The positions in this array match the getText calls below: 0 reads android:text and 1 reads
     * android:hint.
     */
    private static final int[] ATTRS = {android.R.attr.text, android.R.attr.hint};

    private TextView mValueTextView;

    public TwoTextViewItem(Context context) {
        this(context, null);
    }

    public TwoTextViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attrs null, as from the one-argument constructor, both values come back null and
        // the labels start empty.
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        CharSequence name = a.getText(0);
        CharSequence value = a.getText(1);
        a.recycle();
        int margin = DisplayUtil.dip2px(context, 12);

        TextView nameTextView = new TextView(context);
        nameTextView.setText(name);
        nameTextView.setTextColor(getResources().getColor(R.color.color_333333));
        LayoutParams nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nameParams.addRule(CENTER_VERTICAL);
        nameParams.leftMargin = margin;
        addView(nameTextView, nameParams);

        mValueTextView = new TextView(context);
        mValueTextView.setText(value);
        mValueTextView.setTextColor(getResources().getColor(R.color.color_999999));
        mValueTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        Drawable arrow = getResources().getDrawable(R.mipmap.left_arrows);
        // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
        // drawable's minimum size first.
        arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
        mValueTextView.setCompoundDrawables(null, null, arrow, null);
        mValueTextView.setCompoundDrawablePadding(DisplayUtil.dip2px(context, 8));
        LayoutParams valueParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        valueParams.addRule(CENTER_VERTICAL);
        // Pinned to the right edge and centered vertically, with the same 12dp margin on the right
        // that the name label has on the left.
        valueParams.addRule(ALIGN_PARENT_RIGHT);
        valueParams.rightMargin = margin;
        addView(mValueTextView, valueParams);
    }

    public void setValueText(String text) {
        mValueTextView.setText(text);
    }
}
