/*
 * Vertical wheel picker that draws its adapter's item views itself instead of holding them as
 * children, with the current item centred between two lines and the rows above and below covered
 * by gradient shadows. A drag passes pixel deltas to doScroll, which moves mOffset and changes the
 * current item each time a whole item height is crossed; at either end the content can be pulled
 * past by at most a third of an item. On release, a fast enough gesture starts a Scroller fling,
 * and computeScroll turns each of its frames into doScroll deltas. Otherwise, or when the fling
 * ends or reaches an end, justify animates the leftover offset onto the nearest item. Listeners
 * hear onScrollingStarted when mScrolling turns on and onScrollingFinished when it turns off.
 */
package com.zalnolix.wheel_widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.zalnolix.util.DisplayUtil;
import com.zalnolix.wheel_adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮选择器：显示 visibleItems 项，中间一项是当前项。手指拖动或甩动滚动，停下时对齐到最近的一项。
 */
public class WheelView extends View {

    private WheelViewAdapter mAdapter;
    private int mVisibleItems = 5;
    private int mCurrentItem;
    /** 内容相对当前项向上移动的像素 */
    private int mOffset;
    /**
     * Cached height of one item in pixels; 0 means it has not been measured yet, which makes
     * getItemHeight measure it.
     */
    private int mItemHeight;
    private boolean mDrawShadows = true;

    private final Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    /**
     * Last Scroller y seen by computeScroll, so each frame passes on only the change since the
     * previous frame; it is reset to 0 before each fling or snap because both start at y 0.
     */
    private int mLastScrollY;
    /**
     * Finger y of the last move that was applied to the wheel.
     */
    private float mLastTouchY;
    private boolean mScrolling;
    /**
     * True while the Scroller runs a snap started by justify rather than a fling; computeScroll
     * uses it to decide whether an end clamp stops the animation and what follows when the
     * animation ends.
     */
    private boolean mJustifying;
    /**
     * Minimum fling speed in pixels per second, the same unit that computeCurrentVelocity(1000)
     * produces.
     */
    private final int mMinFlingVelocity;

    private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<>();
    /**
     * Item views indexed by draw slot, offered back to the adapter as convertView on the next
     * draw.
     */
    private final List<View> mItemViews = new ArrayList<>();
    private final Paint mLinePaint = new Paint();
    private final GradientDrawable mTopShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            new int[]{0xEEECECEC, 0x00ECECEC});
    private final GradientDrawable mBottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
            new int[]{0xEEECECEC, 0x00ECECEC});

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mMinFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        mLinePaint.setColor(Color.parseColor("#DDDDDD"));
        mLinePaint.setStrokeWidth(DisplayUtil.dip2px(context, 1));
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        mAdapter = adapter;
        mItemViews.clear();
        // Resetting to 0 makes getItemHeight measure an item from the new adapter.
        mItemHeight = 0;
        mOffset = 0;
        mScroller.forceFinished(true);
        // Keeps the index in range for the new adapter; with an empty adapter min gives -1 and max
        // lifts it back to 0.
        mCurrentItem = Math.max(0, Math.min(mCurrentItem, getItemsCount() - 1));
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        // The measured height is item height times this count, so layout has to run again.
        requestLayout();
    }

    public void setDrawShadows(boolean drawShadows) {
        mDrawShadows = drawShadows;
        invalidate();
    }

    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        int count = getItemsCount();
        // With no items there is nothing to select, so the call leaves all state unchanged.
        if (count == 0) {
            return;
        }
        // Stops any fling or snap so computeScroll cannot move the wheel away from the new item;
        // offset 0 centres it exactly, and no listener is called.
        mScroller.forceFinished(true);
        mOffset = 0;
        mCurrentItem = Math.max(0, Math.min(index, count - 1));
        invalidate();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    private int getItemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    /**
     * Measures item 0 once with no constraints and caches the height; with no adapter, or a view
     * that measures 0 tall, it falls back to 40dp. The measuring goes through slot 0, so that view
     * also lands in mItemViews.
     */
    private int getItemHeight() {
        if (mItemHeight == 0) {
            View item = itemView(0, 0);
            if (item != null) {
                item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                mItemHeight = item.getMeasuredHeight();
            }
            if (mItemHeight == 0) {
                mItemHeight = DisplayUtil.dip2px(getContext(), 40);
            }
        }
        return mItemHeight;
    }

    /**
     * 第 index 项的视图（范围外为空项），slot 是本次绘制中的第几个，用来复用视图。
     */
    private View itemView(int index, int slot) {
        if (mAdapter == null) {
            return null;
        }
        // A view from the same slot of an earlier draw is offered back to the adapter; indices
        // outside 0..count-1 get getEmptyItem, which fills the rows past either end.
        View convert = slot < mItemViews.size() ? mItemViews.get(slot) : null;
        View view = index >= 0 && index < getItemsCount() ? mAdapter.getItem(index, convert, null) : null;
        if (view == null) {
            view = mAdapter.getEmptyItem(convert, null);
        }
        // Keeps whatever the adapter returned, so the next draw offers that view again for this
        // slot.
        if (slot < mItemViews.size()) {
            mItemViews.set(slot, view);
        } else {
            mItemViews.add(view);
        }
        return view;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width falls back to 100dp when the parent sets no limit; otherwise it takes the spec's
        // size.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? DisplayUtil.dip2px(getContext(), 100) : MeasureSpec.getSize(widthMeasureSpec);
        // Desired height fits exactly mVisibleItems rows plus padding, for example 5 rows of 40px
        // give 200px; an EXACTLY spec replaces this and an AT_MOST spec caps it.
        int height = getItemHeight() * mVisibleItems + getPaddingTop() + getPaddingBottom();
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int itemHeight = getItemHeight();
        // Top edge of the centre row; a 200px view with 40px rows gives 80.
        float centerTop = (getHeight() - itemHeight) / 2f;
        if (getItemsCount() > 0) {
            // One more than half the visible count, so with 5 visible items rows current-3 to
            // current+3 are drawn; the extra row on each side fills the gap that opens while
            // mOffset shifts the content by part of an item.
            int half = mVisibleItems / 2 + 1;
            int slot = 0;
            for (int i = mCurrentItem - half; i <= mCurrentItem + half; i++) {
                View item = itemView(i, slot++);
                // The item views are not children of this view, so each is measured and laid out
                // by hand at the wheel's width and exactly one item height.
                item.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
                item.layout(0, 0, width, itemHeight);
                canvas.save();
                // Row i sits (i - current) rows from the centre row and is moved up by mOffset;
                // with mOffset 10 the current row is drawn 10px above the centre lines.
                canvas.translate(0, centerTop + (i - mCurrentItem) * itemHeight - mOffset);
                item.draw(canvas);
                canvas.restore();
            }
        }
        // 当前项上下的两条线
        canvas.drawLine(0, centerTop, width, centerTop, mLinePaint);
        canvas.drawLine(0, centerTop + itemHeight, width, centerTop + itemHeight, mLinePaint);
        if (mDrawShadows) {
            // Each shadow is centerTop tall, covering the space above and below the centre row.
            int shadowHeight = (int) centerTop;
            mTopShadow.setBounds(0, 0, width, shadowHeight);
            mTopShadow.draw(canvas);
            mBottomShadow.setBounds(0, getHeight() - shadowHeight, width, getHeight());
            mBottomShadow.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true even here, so events are consumed while the wheel is disabled or empty.
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        // Every event of the gesture, DOWN and UP included, goes into the tracker so the velocity
        // read at UP covers the whole gesture.
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Touching a moving wheel stops it where it is, and dragging continues from that
                // offset.
                mScroller.forceFinished(true);
                mJustifying = false;
                mLastTouchY = event.getY();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over vertical drags on the wheel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up, the direction in which mOffset grows.
                int delta = (int) (mLastTouchY - event.getY());
                // A move of under one pixel truncates to 0 and leaves mLastTouchY as it was, so
                // several small moves add up instead of being lost.
                if (delta != 0) {
                    mLastTouchY = event.getY();
                    startScrolling();
                    doScroll(delta);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocity = mVelocityTracker.getYVelocity();
                // The tracker is released at the end of each gesture, and a new one is obtained at
                // the next event.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                if (Math.abs(velocity) > mMinFlingVelocity) {
                    startScrolling();
                    mLastScrollY = 0;
                    // An upward fling has a negative y velocity but has to increase mOffset, hence
                    // the minus sign. The Scroller's bounds are very wide so it never stops by
                    // itself; doScroll's end clamps decide where the fling stops.
                    mScroller.fling(0, 0, 0, (int) -velocity, 0, 0, -0x7FFFFFF, 0x7FFFFFF);
                    invalidate();
                } else if (mScrolling) {
                    justify();
                }
                break;
        }
        return true;
    }

    private void startScrolling() {
        if (!mScrolling) {
            mScrolling = true;
            // Iterates over a copy, so a listener that adds listeners during the callback does not
            // cause a ConcurrentModificationException.
            for (OnWheelScrollListener listener : new ArrayList<>(mScrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    /**
     * 内容移动 delta 像素（向上为正），跨过整项时换当前项；到两端最多多拉出三分之一项。
     */
    private boolean doScroll(int delta) {
        int itemHeight = getItemHeight();
        int count = getItemsCount();
        mOffset += delta;
        // Integer division truncates toward zero, so rest keeps the sign of the offset. With 40px
        // items an offset of 95 gives 2 steps and a rest of 15, and -50 gives -1 step and a rest
        // of -10.
        int steps = mOffset / itemHeight;
        int item = mCurrentItem + steps;
        int rest = mOffset - steps * itemHeight;
        boolean clamped = false;
        // At the top end, a position above item 0 is pinned at a rest of -h/3 (-13 for 40px), and
        // a negative rest at item 0 is limited to the same bound. clamped is true only when the
        // limit actually cut the movement.
        if (item < 0 || (item == 0 && rest < 0)) {
            clamped = item < 0 || rest < -itemHeight / 3;
            rest = item < 0 ? -itemHeight / 3 : Math.max(rest, -itemHeight / 3);
            item = 0;
        } else if (item > count - 1 || (item == count - 1 && rest > 0)) {
            clamped = item > count - 1 || rest > itemHeight / 3;
            rest = item > count - 1 ? itemHeight / 3 : Math.min(rest, itemHeight / 3);
            item = count - 1;
        }
        mCurrentItem = item;
        mOffset = rest;
        invalidate();
        // computeScroll uses this result to stop a fling that ran into an end.
        return clamped;
    }

    /**
     * 对齐到最近的一项
     */
    private void justify() {
        int itemHeight = getItemHeight();
        int count = getItemsCount();
        // By default the snap undoes the offset back onto the current item. If more than half an
        // item is already shown past it and a neighbour exists, it moves on to that neighbour
        // instead: with 40px items and mOffset 25 the target is 15, and doScroll then reaches 40,
        // which is one step with rest 0.
        int target = -mOffset;
        if (mOffset > itemHeight / 2 && mCurrentItem < count - 1) {
            target = itemHeight - mOffset;
        } else if (mOffset < -itemHeight / 2 && mCurrentItem > 0) {
            target = -itemHeight - mOffset;
        }
        // Already aligned: no animation starts, and listeners are told at once that scrolling has
        // finished.
        if (target == 0) {
            finishScrolling();
            return;
        }
        // Marks this Scroller run as a snap, so computeScroll ends scrolling when it finishes
        // instead of calling justify again.
        mJustifying = true;
        mLastScrollY = 0;
        // Animates the target distance over 300 ms; computeScroll passes each frame's share to
        // doScroll.
        mScroller.startScroll(0, 0, 0, target, 300);
        invalidate();
    }

    private void finishScrolling() {
        mJustifying = false;
        // Listeners hear that scrolling finished only if they were told it started.
        if (mScrolling) {
            mScrolling = false;
            for (OnWheelScrollListener listener : new ArrayList<>(mScrollingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
    }

    @Override
    public void computeScroll() {
        // Called by the framework while drawing; returns early once the Scroller has no more
        // frames.
        if (!mScroller.computeScrollOffset()) {
            return;
        }
        int y = mScroller.getCurrY();
        int delta = y - mLastScrollY;
        mLastScrollY = y;
        // A fling that runs into an end is stopped here so justify can take back the pull past the
        // end; a snap keeps running because its target lies within bounds.
        if (doScroll(delta) && !mJustifying) {
            mScroller.forceFinished(true);
        }
        // A finished fling is followed by a snap, and a finished snap ends scrolling; while the
        // animation runs, another frame is requested.
        if (mScroller.isFinished()) {
            if (mJustifying) {
                finishScrolling();
            } else {
                justify();
            }
        } else {
            postInvalidateOnAnimation();
        }
    }
}
