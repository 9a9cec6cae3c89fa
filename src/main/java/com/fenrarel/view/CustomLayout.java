/*
 * Radio group that lays its children out left to right and starts a new row when the next child
 * would pass the available width. addRadioButton builds a bordered text-only radio button with a
 * generated id, and addRadioButtonTrans also stores a submit value in its tag. onMeasure and
 * onLayout use the same row-breaking rule, so the height that is measured matches where the
 * children are placed.
 */
package com.fenrarel.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zalnolix.R;
import com.zalnolix.util.DisplayUtil;

/**
 * 自动换行的 RadioGroup：子视图从左到右排，一行放不下换到下一行。用来放筛选条件的单选按钮和搜索记录。
 */
public class CustomLayout extends RadioGroup {

    public CustomLayout(Context context) {
        super(context);
    }

    public CustomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 加一个文字为 text 的单选按钮并返回它
     */
    public RadioButton addRadioButton(Context context, String text) {
        RadioButton button = new RadioButton(context);
        // A unique id is needed because RadioGroup tracks the single checked button by id.
        button.setId(View.generateViewId());
        button.setText(text);
        // Removing the radio circle leaves the border background as the only sign of which button
        // is checked.
        button.setButtonDrawable(null);
        button.setTextColor(context.getResources().getColorStateList(R.color.color_radio_button));
        int h = DisplayUtil.dip2px(context, 12);
        int v = DisplayUtil.dip2px(context, 6);
        button.setPadding(h, v, h, v);
        StateListDrawable background = new StateListDrawable();
        // StateListDrawable uses the first matching state, so the checked state must come before
        // the empty state set, which matches everything.
        background.addState(new int[]{android.R.attr.state_checked}, border(Color.parseColor("#F64747")));
        background.addState(new int[0], border(Color.parseColor("#DDDDDD")));
        button.setBackground(background);
        // These LayoutParams carry margins; onMeasure and onLayout cast to them to read those
        // margins.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int margin = DisplayUtil.dip2px(context, 5);
        lp.setMargins(margin, margin, margin, margin);
        addView(button, lp);
        return button;
    }

    /**
     * 加一个单选按钮，value（筛选时提交的值）放在它的 tag 里
     */
    public RadioButton addRadioButtonTrans(String text, Object value) {
        RadioButton button = addRadioButton(getContext(), text);
        button.setTag(value);
        return button;
    }

    private GradientDrawable border(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        drawable.setStroke(DisplayUtil.dip2px(getContext(), 1), color);
        drawable.setCornerRadius(DisplayUtil.dip2px(getContext(), 4));
        return drawable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width available for one row, without padding.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With an UNSPECIFIED width there is no limit, so measuring keeps every child on one row.
        boolean wrap = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child is measured against the full width, with nothing counted as used.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // x > 0 keeps a child that is wider than a row from leaving an empty row before it.
            // Example: with maxWidth 300 and three children 120 wide, the first two fill 240 and
            // the third starts a new row.
            if (wrap && x > 0 && x + childWidth > maxWidth) {
                y += lineHeight;
                x = 0;
                lineHeight = 0;
            }
            x += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            // Records the widest row so a wrap-content width fits the content.
            widest = Math.max(widest, x);
        }
        // resolveSize caps the wanted size by the parent's limit.
        setMeasuredDimension(resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + lineHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The break rule must stay the same as in onMeasure, or the children would overflow
            // the measured height.
            if (x > 0 && x + childWidth > maxWidth) {
                y += lineHeight;
                x = 0;
                lineHeight = 0;
            }
            // Padding and this child's left and top margins offset it inside its row slot.
            int left = getPaddingLeft() + x + lp.leftMargin;
            int top = getPaddingTop() + y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            // x moves past the child and both of its side margins, matching the widths summed in
            // onMeasure.
            x += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }
}
