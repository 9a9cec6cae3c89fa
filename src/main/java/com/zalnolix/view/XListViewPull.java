/*
 * Pull logic shared by XListView and XExpandableListView: the constructor adds the header at once,
 * and beforeSetAdapter adds the footer once. onTouchEvent tracks the raw Y between moves, divides
 * each step by OFFSET_RADIO and applies it to the header height when the list is at the top, or to
 * the footer bottom margin when at the bottom and not loading. On release it starts a refresh or
 * load-more if past the threshold, then animates back. mRefreshing and mLoading block a second
 * start until stopRefresh or stopLoadMore clears them; setPullLoadEnable(true) also clears
 * mLoading.
 */
package com.zalnolix.view;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.zalnolix.util.DisplayUtil;

/**
 * XListView 与 XExpandableListView 共用的下拉刷新 / 上拉加载：管理头和脚，处理列表的触摸。
 * 下拉超过头的高度松手开始刷新；上拉超过 50dp 松手（或点脚）开始加载更多。
 */
abstract class XListViewPull {

    /** 手指移动距离与头/脚拉出距离之比 */
    private static final float OFFSET_RADIO = 1.8f;

    private final ListView mList;
    final XListViewHeader mHeader;
    final XListViewFooter mFooter;
    /**
     * Footer bottom margin that a release must exceed to start loading, 50dp.
     */
    private final int mLoadMoreDelta;

    private boolean mEnablePullRefresh = true;
    /**
     * Load-more is off until setPullLoadEnable(true), while pull refresh starts on.
     */
    private boolean mEnablePullLoad;
    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mFooterAdded;
    /**
     * -1 means no gesture is being tracked; the next event then seeds it, so a MOVE arriving
     * without a DOWN first gives a delta of 0.
     */
    private float mLastY = -1;

    XListViewPull(ListView list) {
        mList = list;
        mHeader = new XListViewHeader(list.getContext());
        mFooter = new XListViewFooter(list.getContext());
        // The footer starts collapsed; setPullLoadEnable(true) shows it.
        mFooter.hide();
        mLoadMoreDelta = DisplayUtil.dip2px(list.getContext(), 50);
        // Added at construction, so the header comes before any header views a caller adds later.
        list.addHeaderView(mHeader);
    }

    /** 下拉刷新开始 */
    abstract void refresh();

    /** 上拉加载开始 */
    abstract void loadMore();

    /** 头或脚的高度在变（拖动或回弹） */
    void onPulling() {
    }

    /**
     * 脚要在所有 footer 的最后，所以在设置适配器时才加上（只加一次）。
     */
    void beforeSetAdapter() {
        if (!mFooterAdded) {
            mFooterAdded = true;
            mList.addFooterView(mFooter);
        }
    }

    void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        mHeader.setContentVisible(enable);
    }

    void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // Enabling clears mLoading, so a load still marked as running counts as finished and can
        // start again.
        if (enable) {
            mLoading = false;
            mFooter.show();
            mFooter.setState(XListViewFooter.STATE_NORMAL);
            // Tapping the footer also starts loading, subject to the checks in startLoadMore.
            mFooter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        } else {
            mFooter.hide();
            mFooter.setOnClickListener(null);
        }
    }

    void setRefreshTime(String time) {
        mHeader.setTime(time);
    }

    void stopRefresh() {
        if (mRefreshing) {
            mRefreshing = false;
            mHeader.setState(XListViewHeader.STATE_NORMAL);
            animateHeader(0);
        }
    }

    void stopLoadMore() {
        if (mLoading) {
            mLoading = false;
            // Only the footer text and spinner return to normal; the margin was already animated
            // to zero on release.
            mFooter.setState(XListViewFooter.STATE_NORMAL);
        }
    }

    /**
     * 不用手拉，直接把头展开并开始刷新。
     */
    void autoRefresh() {
        if (!mEnablePullRefresh || mRefreshing) {
            return;
        }
        // Scrolls to the top so the expanding header is visible.
        mList.setSelection(0);
        startRefresh();
        animateHeader(mHeader.getContentHeight());
    }

    void onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header branch comes first: at the first position it takes any downward move,
                // but an upward move only while the header is partly open, so an upward drag
                // closes the header before the list scrolls.
                if (mEnablePullRefresh && mList.getFirstVisiblePosition() == 0
                        && (mHeader.getVisibleHeight() > 0 || deltaY > 0)) {
                    // Example: a 36px move adds 20px of height (36 / 1.8); the int cast drops
                    // fractions, so a move smaller than 1.8px in either direction adds nothing.
                    mHeader.setVisibleHeight(mHeader.getVisibleHeight() + (int) (deltaY / OFFSET_RADIO));
                    if (!mRefreshing) {
                        // While refreshing, the hint stays at the refreshing state.
                        mHeader.setState(mHeader.getVisibleHeight() > mHeader.getContentHeight()
                                ? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
                    }
                    // Keeps the list pinned at the header so the drag resizes the header instead
                    // of scrolling.
                    mList.setSelection(0);
                    onPulling();
                } else if (mEnablePullLoad && !mLoading && mList.getLastVisiblePosition() == mList.getCount() - 1
                        && (mFooter.getBottomMargin() > 0 || deltaY < 0)) {
                    // The sign is flipped: an upward move, a negative delta, grows the margin.
                    mFooter.setBottomMargin(mFooter.getBottomMargin() + (int) (-deltaY / OFFSET_RADIO));
                    mFooter.setState(mFooter.getBottomMargin() > mLoadMoreDelta
                            ? XListViewFooter.STATE_READY : XListViewFooter.STATE_NORMAL);
                    onPulling();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (mList.getFirstVisiblePosition() == 0 && mHeader.getVisibleHeight() > 0) {
                    // Example: with a content height of 180px, a release at 200 starts a refresh
                    // and animates back to 180, while a release at 150 collapses to 0.
                    if (mEnablePullRefresh && !mRefreshing && mHeader.getVisibleHeight() > mHeader.getContentHeight()) {
                        startRefresh();
                    }
                    // 刷新中停在头的高度，否则收起
                    animateHeader(mRefreshing ? mHeader.getContentHeight() : 0);
                }
                if (mFooter.getBottomMargin() > 0) {
                    // The footer springs back to zero in either case; a running load is shown by
                    // the footer text, not by a held margin.
                    if (mEnablePullLoad && !mLoading && mFooter.getBottomMargin() > mLoadMoreDelta) {
                        startLoadMore();
                    }
                    animateFooter();
                }
                break;
        }
    }

    private void startRefresh() {
        mRefreshing = true;
        mHeader.setState(XListViewHeader.STATE_REFRESHING);
        refresh();
    }

    private void startLoadMore() {
        if (mLoading || !mEnablePullLoad) {
            return;
        }
        mLoading = true;
        mFooter.setState(XListViewFooter.STATE_LOADING);
        loadMore();
    }

    /**
     * Each animation step sets the height and calls onPulling, so an OnXScrollListener also hears
     * the animated movement.
     */
    private void animateHeader(int to) {
        ValueAnimator animator = ValueAnimator.ofInt(mHeader.getVisibleHeight(), to);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mHeader.setVisibleHeight((Integer) animation.getAnimatedValue());
                onPulling();
            }
        });
        animator.start();
    }

    private void animateFooter() {
        ValueAnimator animator = ValueAnimator.ofInt(mFooter.getBottomMargin(), 0);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFooter.setBottomMargin((Integer) animation.getAnimatedValue());
                onPulling();
            }
        });
        animator.start();
    }
}
