/*
 * Shows a horizontally scrolling row of title labels and reports taps on them to a listener. A
 * single horizontal LinearLayout, 44dp high, is the scroll view's only child. Each title lives
 * both as a TextView in that layout and as a string in mList, and addText, removeLast and reset
 * keep the two at matching indexes. That index match is what lets setRedColor find the view for a
 * string. Every title after the first carries a leading arrow drawable, and showOrDismiss animates
 * the whole bar scaling vertically from its top edge.
 */
package com.fenrarel.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorInflater;
import com.zalnolix.R;
import com.zalnolix.stock.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题分类导航选择栏
 */
public class TitleHorizontalLayout extends HorizontalScrollView {

    /**
     * Holds the title TextViews; init creates it, so it exists as soon as either constructor
     * returns.
     */
    private LinearLayout mLinearLayout;
    /**
     * Texts of the titles in the order they were added; entry i belongs to child i of
     * mLinearLayout.
     */
    private List<String> mList = new ArrayList<>();

    private ITitleClick mITitleClick;
    private Context mContext;
    private TextView selectTextView;

    public TitleHorizontalLayout(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public TitleHorizontalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public void setTitleClick(ITitleClick iTitleClick) {
        mITitleClick = iTitleClick;
    }

    /**
     * Called by both constructors. The row's height is fixed at 44dp while its width wraps its
     * children, so the scroll view can scroll once the titles are wider than the view.
     */
    private void init() {
        mLinearLayout = new LinearLayout(mContext);
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        mLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
        mLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtil.dip2px(mContext, 44)));

        addView(mLinearLayout);
    }

    /**
     * Clears both the views and the strings so the two stay index-aligned; the click listener is
     * kept.
     */
    public void reset() {
        if (mLinearLayout != null) {
            mLinearLayout.removeAllViews();
        }
        mList.clear();
    }

    /**
     * The arrow check runs before addView, so the first title gets no arrow and every later one
     * gets an arrow 5dp before its text.
     */
    public void addText(String string) {
        TextView textView = new TextView(mContext);
        textView.setText(string);
        mList.add(string);
        textView.setTextSize(14);
        if (mLinearLayout.getChildCount() != 0) {
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.title_right_arrow);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(drawable, null, null, null);
            textView.setCompoundDrawablePadding(DisplayUtil.dip2px(mContext, 5));
        }
        textView.setTextColor(mContext.getResources().getColor(R.color.black_333333));
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mLinearLayout.addView(textView);
        // The tag is set after addView, so it holds the 1-based position: the first title is
        // tagged 1 and the second 2. The click check below depends on that numbering.
        textView.setTag(mLinearLayout.getChildCount());
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // the first two titles are not clickable
                if (v.getTag() != null && (((int) v.getTag() == 1) || ((int) v.getTag() == 2))) {
                    return;
                }
                selectTextView = textView;
                if (mITitleClick != null) {
                    mITitleClick.titleClick(textView.getText().toString());
                }
            }
        });
    }

    /**
     * Turns every title equal to the given string red, so duplicates all change. Nothing here
     * turns other titles back, so a title made red earlier stays red until reset rebuilds the row.
     * The view is found through the string's index in mList.
     */
    public void setRedColor(String title) {
        if (mList != null) {
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).equals(title)) {
                    TextView view = null;
                    try {
                        view = (TextView) mLinearLayout.getChildAt(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (view != null) {
                        view.setTextColor(mContext.getResources().getColor(R.color.red_ff3366));
                    }
                }
            }
        }
    }

    /**
     * Cancels any running view animation, then plays scaley_revert to show the bar or scaley to
     * hide it.
     */
    public void showOrDismiss(boolean isShow) {
        clearAnimation();
        Animator animator;
        if (isShow) {
            animator = AnimatorInflater.loadAnimator(mContext, R.animator.scaley_revert);
        } else {
            animator = AnimatorInflater.loadAnimator(mContext, R.animator.scaley);
        }
        // A pivot of 0 anchors the vertical scale at the top edge, so the bar grows downward or
        // collapses upward.
        setPivotY(0.0f);
        invalidate();
        animator.setTarget(this);

        animator.start();
    }

    public boolean isEmpty() {
        if (mLinearLayout.getChildCount() == 0) return true;
        return false;
    }

    /**
     * Drops the last string and the last view separately, each only when one is present, so a call
     * on an empty bar does nothing.
     */
    public void removeLast() {
        int size = mLinearLayout.getChildCount();
        if (!mList.isEmpty()) mList.remove(mList.size() - 1);
        if (size > 0) {
            mLinearLayout.removeView(mLinearLayout.getChildAt(size - 1));
        }
    }

    /**
     * Returns true for a null or empty title as well as for one already in the bar, so such a
     * title counts as already present.
     */
    public boolean isContain(String title) {
        if (TextUtils.isEmpty(title)) {
            return true;
        }
        for (String string : mList) {
            if (string.equals(title)) {
                return true;
            }
        }
        return false;
    }

    public interface ITitleClick {
        void titleClick(String title);
    }

}
