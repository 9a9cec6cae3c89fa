/*
 * Builds a 50dp-high row holding a small spinner and hint text inside an outer LinearLayout. The
 * int setState used by XListViewPull maps the normal, ready, loading and no-more states to a hint
 * text and spinner visibility. hide and show collapse the row to zero height or restore it. An
 * upward pull is expressed as a bottom margin on the inner row, which XListViewPull grows and then
 * animates back to zero.
 */
package com.zalnolix.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalnolix.util.DisplayUtil;

/**
 * 上拉加载更多的脚：XListView 的最后一行，也被 RecyclerView 的适配器单独拿来当加载更多的行。
 * 上拉时底边距变大，把脚往上顶。
 */
public class XListViewFooter extends LinearLayout {

    /**
     * Any value not matched below, STATE_NORMAL included, falls to the default hint.
     */
    static final int STATE_NORMAL = 0;
    static final int STATE_READY = 1;
    static final int STATE_LOADING = 2;
    static final int STATE_NO_MORE = 3;

    private LinearLayout mContent;
    private ProgressBar mProgressBar;
    private TextView mHintText;

    public XListViewFooter(Context context) {
        super(context);
        mContent = new LinearLayout(context);
        mContent.setGravity(Gravity.CENTER);
        mProgressBar = new ProgressBar(context);
        int size = DisplayUtil.dip2px(context, 20);
        LayoutParams barParams = new LayoutParams(size, size);
        barParams.rightMargin = DisplayUtil.dip2px(context, 8);
        mContent.addView(mProgressBar, barParams);
        mHintText = new TextView(context);
        mHintText.setTextColor(Color.parseColor("#666666"));
        mContent.addView(mHintText);
        addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context, 50)));
        setState(STATE_NORMAL);
    }

    /**
     * true：正在加载（转圈）；false：没有更多了。
     */
    public void setState(boolean loading) {
        // The public setter also calls show, so a footer collapsed by hide reappears when an
        // outside caller sets loading or no-more.
        setState(loading ? STATE_LOADING : STATE_NO_MORE);
        show();
    }

    void setState(int state) {
        mProgressBar.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        switch (state) {
            case STATE_READY:
                mHintText.setText("松开载入更多");
                break;
            case STATE_LOADING:
                mHintText.setText("正在加载...");
                break;
            case STATE_NO_MORE:
                mHintText.setText("没有更多了");
                break;
            default:
                mHintText.setText("查看更多");
                break;
        }
    }

    /**
     * 收起：内容不占高度。
     */
    public void hide() {
        // The cast holds because mContent was added with LinearLayout.LayoutParams in the
        // constructor.
        LayoutParams lp = (LayoutParams) mContent.getLayoutParams();
        lp.height = 0;
        mContent.setLayoutParams(lp);
        mContent.setVisibility(GONE);
    }

    void show() {
        LayoutParams lp = (LayoutParams) mContent.getLayoutParams();
        // Height is recomputed from 50dp, the same value the constructor uses.
        lp.height = DisplayUtil.dip2px(getContext(), 50);
        mContent.setLayoutParams(lp);
        mContent.setVisibility(VISIBLE);
    }

    int getBottomMargin() {
        return ((LayoutParams) mContent.getLayoutParams()).bottomMargin;
    }

    void setBottomMargin(int margin) {
        LayoutParams lp = (LayoutParams) mContent.getLayoutParams();
        // Clamped at zero so a downward drag cannot give a negative margin; for example, a margin
        // of 30 with a step of -60 becomes 0.
        lp.bottomMargin = Math.max(0, margin);
        mContent.setLayoutParams(lp);
    }
}
