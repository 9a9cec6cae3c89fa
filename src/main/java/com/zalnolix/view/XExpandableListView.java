/*
 * Gives an ExpandableListView pull-to-refresh and pull-to-load-more by delegating to an
 * XListViewPull built in init. Each touch event goes to the helper first and then to normal list
 * handling. The helper's refresh and loadMore hooks are forwarded to whatever IXListViewListener
 * is set. Each operation stays in progress until stopAll is called.
 */
package com.zalnolix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 可下拉刷新、上拉加载更多的 ExpandableListView，用法同 XListView。
 */
public class XExpandableListView extends ExpandableListView {

    private XListViewPull mPull;
    private IXListViewListener mListViewListener;

    public XExpandableListView(Context context) {
        super(context);
        init();
    }

    public XExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public XExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The hooks read mListViewListener when they fire, so the listener may be set after
        // construction; with none set, a pull still changes the header or footer state, but no
        // callback runs.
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
        };
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        // The footer is added just before the first adapter so that it follows any footer views
        // added earlier; the helper adds it only once.
        mPull.beforeSetAdapter();
        super.setAdapter(adapter);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The event is always passed on to the list afterwards, so scrolling works as usual during
        // a pull.
        mPull.onTouchEvent(ev);
        return super.onTouchEvent(ev);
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
     * Ends both operations at once; each stop does nothing if that operation is not running.
     */
    public void stopAll() {
        mPull.stopRefresh();
        mPull.stopLoadMore();
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListViewListener = listener;
    }

    /**
     * 下拉刷新、上拉加载的回调
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
