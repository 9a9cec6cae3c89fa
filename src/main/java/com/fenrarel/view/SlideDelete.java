/*
 * Lays out a content child across the full width and a second child just past the right edge, then
 * scrolls the whole group horizontally to reveal the second child. A gesture goes through three
 * stages. onInterceptTouchEvent records the down point and claims a mainly horizontal move.
 * onTouchEvent follows the finger with scrollTo, clamped to 0..deleteWidth. On release the
 * Scroller snaps the row open or shut, and computeScroll advances that animation frame by frame.
 * mOpen holds the last settled state so the listener fires only when a drag changes it.
 */
package com.fenrarel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 侧滑删除的一行：第一个子视图是内容，第二个是藏在右边的删除区。向左滑出删除区，向右滑回；
 * 松手时滑过删除区一半就打开，否则关上。手指滑开 / 关上时回调监听，setShowDelete 直接开关，不回调。
 */
public class SlideDelete extends ViewGroup {

    private final Scroller mScroller;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mDragging;
    /**
     * Last settled state: compared on release so onOpen or onClose fires only on a change, and set
     * by setShowDelete without notifying anyone.
     */
    private boolean mOpen;
    private OnSlideDeleteListener mListener;

    public SlideDelete(Context context) {
        this(context, null);
    }

    public SlideDelete(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSlideDeleteListener(OnSlideDeleteListener listener) {
        mListener = listener;
    }

    public void setShowDelete(boolean show) {
        mOpen = show;
        smoothScrollTo(show ? deleteWidth() : 0);
    }

    private int deleteWidth() {
        // Returns 0 when there is no second child, which collapses every clamp and snap target to
        // 0, so the row cannot open.
        return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getChildAt(0);
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        // Width follows the content child within the parent spec; height is the content height
        // alone, and the second child is then forced to exactly that height.
        int width = resolveSize(content.getMeasuredWidth(), widthMeasureSpec);
        int height = content.getMeasuredHeight();
        if (getChildCount() > 1) {
            View delete = getChildAt(1);
            ViewGroup.LayoutParams lp = delete.getLayoutParams();
            delete.measure(getChildMeasureSpec(widthMeasureSpec, 0, lp.width),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = getChildAt(0);
        int width = r - l;
        content.layout(0, 0, width, content.getMeasuredHeight());
        if (getChildCount() > 1) {
            View delete = getChildAt(1);
            // Starts at the group's right edge, so it is off-screen at scrollX 0 and fully visible
            // when scrollX equals its width.
            delete.layout(width, 0, width + delete.getMeasuredWidth(), b - t);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                // Claims the gesture only after it passes the touch slop and is more horizontal
                // than vertical, leaving vertical scrolls to the parent; returning true routes the
                // rest of the gesture to onTouchEvent.
                if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
                    startDrag(ev);
                    return true;
                }
                break;
        }
        return false;
    }

    private void startDrag(MotionEvent ev) {
        mDragging = true;
        mLastX = ev.getX();
        if (getParent() != null) {
            // Stops an enclosing scrolling parent from taking the gesture back once a horizontal
            // drag has begun.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down that reaches here, such as on an area no child consumed, stops any
                // running snap animation so the finger continues from the current offset.
                mScroller.forceFinished(true);
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    startDrag(ev);
                }
                if (mDragging) {
                    // A finger moving left makes mLastX minus x positive and raises scrollX; for
                    // example scrollX 40 with the finger going from 200 to 170 gives 70, which is
                    // then clamped into 0..deleteWidth.
                    int x = getScrollX() + (int) (mLastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(deleteWidth(), x)), 0);
                    mLastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // Opens only when the scroll is past half the width; with a 120px delete area,
                    // scrollX 61 opens and 60 closes.
                    boolean open = getScrollX() > deleteWidth() / 2;
                    smoothScrollTo(open ? deleteWidth() : 0);
                    if (open != mOpen) {
                        mOpen = open;
                        if (mListener != null) {
                            if (open) {
                                mListener.onOpen(this);
                            } else {
                                mListener.onClose(this);
                            }
                        }
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void smoothScrollTo(int x) {
        mScroller.forceFinished(true);
        // Animates from the current offset over 200 ms; invalidate leads to computeScroll on the
        // next draw.
        mScroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Returns true while the animation runs, so each frame applies the next offset and
        // schedules another frame.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    public interface OnSlideDeleteListener {
        void onOpen(SlideDelete slideDelete);

        void onClose(SlideDelete slideDelete);
    }
}
