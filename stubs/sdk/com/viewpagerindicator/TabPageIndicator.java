// Stand-in for Jake Wharton's ViewPagerIndicator, written for this app (not the vendor's code); see the class comment.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for ViewPagerIndicator's TabPageIndicator: a horizontal strip of text tabs, one per page
 * title of the pager's adapter. Tapping a tab shows its page; a page change selects its tab (bold,
 * selected state) and scrolls it into view.
 */
public class TabPageIndicator extends HorizontalScrollView {

    private final LinearLayout mTabLayout;
    private ViewPager mViewPager;

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }
    };

    private final OnClickListener mTabClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            mViewPager.setCurrentItem((Integer) view.getTag());
        }
    };

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mTabLayout = new LinearLayout(context);
        addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        if (mViewPager == viewPager) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(mPageListener);
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        mTabLayout.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        // A pager without an adapter just gives an empty strip in this stub, whereas
        // ViewPagerIndicator's setViewPager throws IllegalStateException when the pager has no
        // adapter.
        int count = adapter == null ? 0 : adapter.getCount();
        int padH = dp(16);
        int padV = dp(10);
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            TextView tab = new TextView(getContext());
            tab.setTag(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padH, padV, padH, padV);
            tab.setFocusable(true);
            tab.setOnClickListener(mTabClickListener);
            mTabLayout.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        selectTab(mViewPager.getCurrentItem());
        requestLayout();
    }

    private void selectTab(int position) {
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            final TextView tab = (TextView) mTabLayout.getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            if (selected) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                    }
                });
            }
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
