/*
 * Compound view for three vote counts. Each count has an arc bar that shows its share of the
 * total, and a label whose colour and bottom icon mark the selected item. setCount stores the
 * counts and calls refresh, which computes the fractions and restyles every label. Taps on the
 * three frames flip the selection flags and report the current counts to ItemClick. They don't
 * restyle anything, so a tap only shows once the next setCount runs.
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

public class CustomArcProgressLayout extends LinearLayout {
    private Context mContext;

    private TextView mTextView1, mTextView2, mTextView3;
    private ArcProgressBarView mArcProgressBarView1, mArcProgressBarView2, mArcProgressBarView3;

    private View mView;

    private int mSupportCount, mtreadCount, mNeutrality, mTotal;

    /**
     * Selection flags for the three items. Every tap clears the other two and refresh sets at most
     * one, so at most one is ever true.
     */
    private boolean isClick1 = false;
    private boolean isClick2 = false;
    private boolean isClick3 = false;

    private int preType = -1;

    /**
     * While this is null, taps are ignored completely and the flags don't change either.
     */
    public ItemClick mItemClick;

    public CustomArcProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public CustomArcProgressLayout(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public CustomArcProgressLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    /**
     * select 0, 1 or 2 forces that item selected. Any other value keeps the flags as the last taps
     * left them.
     */
    public void setCount(final int supportCount, final int treadCount, int neutralityCount, int select) {
        this.mSupportCount = supportCount;
        this.mtreadCount = treadCount;
        this.mNeutrality = neutralityCount;
        this.mTotal = mSupportCount + mtreadCount + mNeutrality;
        refresh(select);
    }

    public void setItemClick(ItemClick itemClick) {
        this.mItemClick = itemClick;
    }

    private void init() {
        // Inflating with a null parent means the layout parameters on the layout's root element
        // are dropped, and addView gives the view this LinearLayout's default parameters.
        mView = LayoutInflater.from(mContext).inflate(R.layout.arc_progress_layout, null);
        this.addView(mView);
        mArcProgressBarView1 = (ArcProgressBarView) mView.findViewById(R.id.arc_progress1);
        mArcProgressBarView2 = (ArcProgressBarView) mView.findViewById(R.id.arc_progress2);
        mArcProgressBarView3 = (ArcProgressBarView) mView.findViewById(R.id.arc_progress3);
        mTextView1 = (TextView) mView.findViewById(R.id.tv_progress1);
        mTextView2 = (TextView) mView.findViewById(R.id.tv_progress2);
        mTextView3 = (TextView) mView.findViewById(R.id.tv_progress3);

        // Toggles item 1 and clears the others. It then reports the counts last given to setCount,
        // followed by firstClick. No refresh is made here.
        mView.findViewById(R.id.fl_progress1).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClick != null) {
                    isClick1 = !isClick1;

                    isClick2 = false;
                    isClick3 = false;

                    mItemClick.click(mSupportCount, mtreadCount, mNeutrality);
                    mItemClick.firstClick();
                }
            }
        });

        mView.findViewById(R.id.fl_progress2).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClick != null) {
                    isClick2 = !isClick2;

                    isClick1 = false;
                    isClick3 = false;

                    mItemClick.click(mSupportCount, mtreadCount, mNeutrality);
                    mItemClick.secondClick();
                }
            }
        });

        mView.findViewById(R.id.fl_progress3).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClick != null) {
                    isClick3 = !isClick3;

                    isClick2 = false;
                    isClick1 = false;

                    mItemClick.click(mSupportCount, mtreadCount, mNeutrality);
                    mItemClick.thirdClick();
                }
            }
        });

    }

    /**
     * Each bar gets its count divided by the sum of the three counts. For example, counts 3, 1 and
     * 0 give a total of 4, so the bars get 0.75, 0.25 and 0.
     */
    private void refresh(int select) {
        float progress1 = 0, progress2 = 0, progress3 = 0;

        int total = mSupportCount + mtreadCount + mNeutrality;
        // When the total is zero, the fractions stay at 0 and there is no 0/0, which would give
        // NaN.
        if (total != 0) {
            progress1 = mSupportCount * 1.0f / total;
            progress2 = mtreadCount * 1.0f / total;
            progress3 = mNeutrality * 1.0f / total;
        }

        mTextView1.setText(mSupportCount + "\n顶");
        mTextView2.setText(mtreadCount + "\n踩");
        mTextView3.setText(mNeutrality + "\n呵呵");

        // true 表示选中 false 表示非选中 如果选中 就置换字体颜色为选中
        if (select == 0) {
            isClick1 = true;
            isClick2 = false;
            isClick3 = false;
        }
        if (select == 1) {
            isClick1 = false;
            isClick2 = true;
            isClick3 = false;
        }
        if (select == 2) {
            isClick1 = false;
            isClick2 = false;
            isClick3 = true;
        }

        // Order matters here. All labels are reset to grey, then the selected one is highlighted,
        // then zero-count items are forced back to grey. A selected item whose count is 0
        // therefore still looks unselected.
        clearStayle();

        mTextView1.setTextColor(mContext.getResources().getColor(isClick1 ? R.color.oval_yellow : R.color.gray_999999));
        setDrawable(mTextView1, isClick1 ? R.mipmap.support : R.mipmap.support_normal);

        mTextView2.setTextColor(mContext.getResources().getColor(isClick2 ? R.color.oval_yellow : R.color.gray_999999));
        setDrawable(mTextView2, isClick2 ? R.mipmap.tread : R.mipmap.tread_normal);

        mTextView3.setTextColor(mContext.getResources().getColor(isClick3 ? R.color.oval_yellow : R.color.gray_999999));
        setDrawable(mTextView3, isClick3 ? R.mipmap.he : R.mipmap.he_normal);

        if (mSupportCount == 0) {
            mTextView1.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
            setDrawable(mTextView1, R.mipmap.support_normal);
        }
        if (mtreadCount == 0) {
            mTextView2.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
            setDrawable(mTextView2, R.mipmap.tread_normal);
        }
        if (mNeutrality == 0) {
            mTextView3.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
            setDrawable(mTextView3, R.mipmap.he_normal);
        }

        // Fractions always lie between 0 and 1 here, because each count is divided by a sum that
        // includes it (given non-negative counts).
        mArcProgressBarView1.setProgress(progress1);
        mArcProgressBarView2.setProgress(progress2);
        mArcProgressBarView3.setProgress(progress3);
    }

    private void clearStayle() {
        mTextView1.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
        setDrawable(mTextView1, R.mipmap.support_normal);

        mTextView2.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
        setDrawable(mTextView2, R.mipmap.tread_normal);

        mTextView3.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
        setDrawable(mTextView3, R.mipmap.he_normal);
    }

    /**
     * setCompoundDrawables doesn't size the drawable itself, so its bounds are set first from its
     * minimum size. Passing null for the other sides removes any left, top or right drawable.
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
         * Called first on every handled tap, with the counts from the last setCount. Exactly one
         * of the three per-item callbacks follows it.
         */
        void click(int mSupportCount, int mtreadCount, int mNeutrality);

        void firstClick();

        void secondClick();

        void thirdClick();
    }

}
