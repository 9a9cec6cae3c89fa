/*
 * Header row whose inner content starts at zero height and is stretched by XListViewPull during a
 * pull, with the header itself bottom-aligned. mContentHeight, 60dp, is both the height past which
 * a release starts refreshing and the height held while refreshing. setState switches the hint
 * text and spinner for the three states, and setTime shows a last-updated line when given
 * non-empty text.
 */
package com.zalnolix.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalnolix.util.DisplayUtil;

/**
 * XListView / XExpandableListView 的下拉刷新头：高度随手指拉出，显示提示、上次更新时间和刷新进度。
 */
class XListViewHeader extends LinearLayout {

    static final int STATE_NORMAL = 0;
    static final int STATE_READY = 1;
    static final int STATE_REFRESHING = 2;

    private LinearLayout mContent;
    private ProgressBar mProgressBar;
    private TextView mHintText;
    private TextView mTimeText;
    /**
     * Fixed at construction; the current pulled height lives separately in mContent's layout
     * params.
     */
    private final int mContentHeight;

    public XListViewHeader(Context context) {
        super(context);
        setGravity(Gravity.BOTTOM);
        mContentHeight = DisplayUtil.dip2px(context, 60);

        mContent = new LinearLayout(context);
        mContent.setGravity(Gravity.CENTER);
        mProgressBar = new ProgressBar(context);
        int size = DisplayUtil.dip2px(context, 24);
        LayoutParams barParams = new LayoutParams(size, size);
        barParams.rightMargin = DisplayUtil.dip2px(context, 10);
        mContent.addView(mProgressBar, barParams);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        mHintText = new TextView(context);
        mHintText.setTextColor(Color.parseColor("#666666"));
        texts.addView(mHintText);
        mTimeText = new TextView(context);
        mTimeText.setTextColor(Color.parseColor("#999999"));
        mTimeText.setTextSize(12);
        mTimeText.setVisibility(GONE);
        texts.addView(mTimeText);
        mContent.addView(texts);
        // 收起时内容高 0；头自己 WRAP_CONTENT，高度 0 会被 ListView 当作不限高量出整条内容
        addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

        // Uses AbsListView.LayoutParams because the header is added to a ListView as a header
        // view.
        setLayoutParams(new android.widget.AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setState(STATE_NORMAL);
    }

    void setState(int state) {
        mProgressBar.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
        // Any state other than REFRESHING or READY shows the pull hint.
        mHintText.setText(state == STATE_REFRESHING ? "正在加载..." : state == STATE_READY ? "松开刷新数据" : "下拉刷新");
    }

    void setTime(String time) {
        mTimeText.setText("最近更新: " + time);
        // The text is always set, but the line is hidden when the time is null or empty.
        mTimeText.setVisibility(TextUtils.isEmpty(time) ? GONE : VISIBLE);
    }

    /**
     * 下拉刷新关闭时内容不可见，头也就拉不出来。
     */
    void setContentVisible(boolean visible) {
        // INVISIBLE keeps the content's current height in the layout while hiding it; growing the
        // height is blocked separately by XListViewPull's enable flag.
        mContent.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    int getContentHeight() {
        return mContentHeight;
    }

    int getVisibleHeight() {
        // Reads the layout params height directly, so it returns the last value set rather than a
        // measured size; it starts at 0.
        return mContent.getLayoutParams().height;
    }

    void setVisibleHeight(int height) {
        LayoutParams lp = (LayoutParams) mContent.getLayoutParams();
        // Negative values clamp to 0; for example, 20 plus a step of -30 gives 0.
        lp.height = Math.max(0, height);
        mContent.setLayoutParams(lp);
    }
}
