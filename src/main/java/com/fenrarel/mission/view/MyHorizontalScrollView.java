/*
 * Fills a horizontal row inside a HorizontalScrollView with one view per adapter item and reports
 * taps by item position. initDatas finds or creates the row container once, then clears and
 * rebuilds it on every call.
 */
package com.fenrarel.mission.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.fenrarel.mission.adapter.HorizontalScrollViewAdapter;

/**
 * 横向滚动的图片条：initDatas 把适配器的每一项排进内部的横向 LinearLayout，点击某项时回调它的位置。
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

    private LinearLayout mContainer;
    /**
     * Read at tap time, so a listener set after initDatas still receives clicks. While it is null,
     * taps are ignored.
     */
    private OnItemClickListener mOnItemClickListener;

    public MyHorizontalScrollView(Context context) {
        this(context, null);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnItemClickListener {
        void onClick(View view, int pos);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * 用适配器的全部项重新填充（再次调用时先清掉旧的）
     */
    public void initDatas(HorizontalScrollViewAdapter adapter) {
        if (mContainer == null) {
            // 布局里的第一个子 View 是放图片的横向 LinearLayout，没有时自己建一个
            if (getChildCount() > 0 && getChildAt(0) instanceof LinearLayout) {
                // A LinearLayout declared in the layout is reused as it is, including its own
                // orientation.
                mContainer = (LinearLayout) getChildAt(0);
            } else {
                mContainer = new LinearLayout(getContext());
                mContainer.setOrientation(LinearLayout.HORIZONTAL);
                addView(mContainer);
            }
        }
        // Clearing first makes repeated calls replace the items instead of adding duplicates.
        mContainer.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied to a final local so each click handler reports its own index; for example,
            // the third image reports 2.
            final int pos = i;
            // No view is passed for reuse here, so every item gets a newly built view.
            View view = adapter.getView(i, null, mContainer);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(v, pos);
                    }
                }
            });
            mContainer.addView(view);
        }
    }
}
