/*
 * A ListView with pull-to-refresh and load-more driven by the shared XListViewPull, plus a hook
 * that reports scroll direction. The list registers itself as its own OnScrollListener, so
 * setOnScrollListener only stores the outside listener, and both scroll callbacks forward to it.
 * When that listener is an OnXScrollListener, it also receives onXScrolling while the header
 * height or footer margin changes. Refresh and load-more stay in progress until the caller invokes
 * stopRefresh, stopLoadMore or stopAll.
 */
package com.zalnolix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可下拉刷新、上拉加载更多的 ListView。第一行是刷新头（getHeaderViewsCount 算在内），最后一行是加载更多的脚。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    private XListViewPull mPull;
    private IXListViewListener mListViewListener;
    private OnScrollListener mScrollListener;
    private OnDetectScrollListener mDetectScrollListener;

    /**
     * First visible position and the top of the first child from the previous onScroll, used to
     * tell the direction; they are updated only while a detect listener is set.
     */
    private int mLastFirstVisible;
    private int mLastTop;

    public XListView(Context context) {
        super(context);
        init();
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mPull = new XListViewPull(this) {
            @Override
            void refresh() {
                if (mListViewListener != null) {
                    mListViewListener.onRefresh();
                }
            }

            @Override
            void loadMore() {
                if (mListViewListener != null) {
                    mListViewListener.onLoadMore();
                }
            }

            @Override
            void onPulling() {
                if (mScrollListener instanceof OnXScrollListener) {
                    ((OnXScrollListener) mScrollListener).onXScrolling(XListView.this);
                }
            }
        };
        // Calls the superclass setter directly, because the override below only stores the outside
        // listener.
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mPull.beforeSetAdapter();
        super.setAdapter(adapter);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        mPull.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    /**
     * 列表自己要监听滚动，外面的监听由它转发。
     */
    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // Replaces any earlier listener; null stops forwarding.
        mScrollListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: with the same first position, a top moving from -40 to -10 reports
        // onDownScrolling. A smaller first position also means down, and a larger one means up.
        // Equal tops report nothing.
        if (mDetectScrollListener != null) {
            View first = getChildAt(0);
            int top = first == null ? 0 : first.getTop();
            if (firstVisibleItem == mLastFirstVisible) {
                if (top > mLastTop) {
                    mDetectScrollListener.onDownScrolling();
                } else if (top < mLastTop) {
                    mDetectScrollListener.onUpScrolling();
                }
            } else if (firstVisibleItem < mLastFirstVisible) {
                mDetectScrollListener.onDownScrolling();
            } else {
                mDetectScrollListener.onUpScrolling();
            }
            mLastFirstVisible = firstVisibleItem;
            mLastTop = top;
        }
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public void setPullRefreshEnable(boolean enable) {
        mPull.setPullRefreshEnable(enable);
    }

    public void setPullLoadEnable(boolean enable) {
        mPull.setPullLoadEnable(enable);
    }

    public void setRefreshTime(String time) {
        mPull.setRefreshTime(time);
    }

    /**
     * Collapses the header with an animation, but only if a refresh is running.
     */
    public void stopRefresh() {
        mPull.stopRefresh();
    }

    public void stopLoadMore() {
        mPull.stopLoadMore();
    }

    public void stopAll() {
        stopRefresh();
        stopLoadMore();
    }

    /**
     * 展开刷新头并回调 onRefresh，和手动下拉一样。
     */
    public void setAutoRefreshing() {
        // Ignored when pull refresh is disabled or a refresh is already running.
        mPull.autoRefresh();
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListViewListener = listener;
    }

    public void setOnDetectScrollListener(OnDetectScrollListener listener) {
        mDetectScrollListener = listener;
    }

    /**
     * 下拉刷新、上拉加载的回调
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * 内容向上（onUpScrolling）或向下（onDownScrolling）滚动时回调
     */
    public interface OnDetectScrollListener {
        void onUpScrolling();

        void onDownScrolling();
    }

    /**
     * 滚动监听，另外在刷新头或加载脚被拉动、回弹时回调 onXScrolling
     */
    public interface OnXScrollListener extends OnScrollListener {
        void onXScrolling(View view);
    }
}
