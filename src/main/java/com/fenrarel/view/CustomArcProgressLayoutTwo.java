/*
 * Two-option version of the vote view. It has two arc bars and two labels. The denominator for the
 * bars is passed in by the caller instead of being taken as the sum of the counts. setCount stores
 * the counts and calls refresh to restyle. Taps toggle the flags and notify ItemClick without
 * refreshing, so selection styling appears only on the next setCount.
 */
package com.fenrarel.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnolix.R;

public class CustomArcProgressLayoutTwo extends LinearLayout {
    private Context mContext;
    private TextView mTextView1, mTextView2;
    private ArcProgressBarView mArcProgressBarView1, mArcProgressBarView2;

    private View mView;

    private int mSupportCount, mtreadCount, mTotal;

    private boolean isClick1 = false;
    private boolean isClick2 = false;

    private int preType = -1;

    public ItemClick mItemClick;

    public CustomArcProgressLayoutTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public CustomArcProgressLayoutTwo(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public CustomArcProgressLayoutTwo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    /**
     * count becomes the denominator in refresh. The stored mTotal isn't used there. The fractions
     * stay within 0 to 1 only when count is at least the sum of the two counts.
     */
    public void setCount(final int supportCount, final int treadCount, int select, int count) {
        this.mSupportCount = supportCount;
        this.mtreadCount = treadCount;
        this.mTotal = mSupportCount + mtreadCount;
        refresh(select, count);
    }

    public void setItemClick(ItemClick itemClick) {
        this.mItemClick = itemClick;
    }

    private void init() {
        // With a null parent, the root's layout parameters from the XML are dropped, and addView
        // applies this LinearLayout's defaults.
        mView = LayoutInflater.from(mContext).inflate(R.layout.arc_progress_layout_two, null);
        this.addView(mView);
        mArcProgressBarView1 = (ArcProgressBarView) mView.findViewById(R.id.arc_progress1_two);
        mArcProgressBarView2 = (ArcProgressBarView) mView.findViewById(R.id.arc_progress2_two);
        mTextView1 = (TextView) mView.findViewById(R.id.tv_progress1_two);
        mTextView2 = (TextView) mView.findViewById(R.id.tv_progress2_two);

        // Toggles item 1, clears item 2, and then reports the current counts followed by
        // firstClickTwo. The labels are not restyled here.
        mView.findViewById(R.id.fl_progress1_two).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClick != null) {
                    isClick1 = !isClick1;
                    isClick2 = false;

                    mItemClick.clickTwo(mSupportCount, mtreadCount);

                    mItemClick.firstClickTwo();
                }
            }
        });

        mView.findViewById(R.id.fl_progress2_two).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClick != null) {
                    isClick2 = !isClick2;

                    isClick1 = false;

                    mItemClick.clickTwo(mSupportCount, mtreadCount);
                    mItemClick.secondClickTwo();
                }
            }
        });

    }

    /**
     * For example, counts 3 and 1 with a total of 8 give bars of 0.375 and 0.125. A total of 0
     * leaves both bars at 0.
     */
    private void refresh(int select, int total) {
        float progress1 = 0, progress2 = 0;

        if (total != 0) {
            progress1 = mSupportCount * 1.0f / total;
            progress2 = mtreadCount * 1.0f / total;
        }

        mTextView1.setText(mSupportCount + "\n值得");
        mTextView2.setText(mtreadCount + "\n不值得");

        // A select value other than 0 or 1 keeps the flags as earlier taps set them.
        if (select == 0) {
            isClick1 = true;
            isClick2 = false;
        }
        if (select == 1) {
            isClick1 = false;
            isClick2 = true;
        }

        // The styling runs in three steps: reset both labels to the normal look, highlight the
        // selected one, and then force any zero-count label back to normal.
        clearStayle();

        mTextView1.setTextColor(mContext.getResources().getColor(isClick1 ? R.color.oval_yellow : R.color.gray_999999));
        setDrawable(mTextView1, isClick1 ? R.mipmap.worth_two : R.mipmap.worth);

        mTextView2.setTextColor(mContext.getResources().getColor(isClick2 ? R.color.oval_yellow : R.color.gray_999999));
        setDrawable(mTextView2, isClick2 ? R.mipmap.unworthy_two : R.mipmap.unworthy);

        if (mSupportCount == 0) {
            mTextView1.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
            setDrawable(mTextView1, R.mipmap.worth);
        }
        if (mtreadCount == 0) {
            mTextView2.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
            setDrawable(mTextView2, R.mipmap.unworthy);
        }

        mArcProgressBarView1.setProgress(progress1);
        mArcProgressBarView2.setProgress(progress2);
    }

    private void clearStayle() {
        mTextView1.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
        setDrawable(mTextView1, R.mipmap.worth);

        mTextView2.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
        setDrawable(mTextView2, R.mipmap.unworthy);

    }

    /**
     * The bounds must be set by hand because setCompoundDrawables doesn't size the drawable. The
     * icon is placed below the text, and any other compound drawables are cleared.
     */
    private void setDrawable(TextView textView, int resId) {
        Drawable drawable = mContext.getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, null, drawable);
    }

    /**
     * item 类，更改状态以及选中值
     */
    public interface ItemClick {
        /**
         * Called on each handled tap with the counts from the last setCount, before firstClickTwo
         * or secondClickTwo.
         */
        void clickTwo(int mSupportCount, int mtreadCount);

        void firstClickTwo();

        void secondClickTwo();
    }

}
