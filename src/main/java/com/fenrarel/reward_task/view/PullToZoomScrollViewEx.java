/*
 * ScrollView that builds its own single child: a vertical LinearLayout with a header container
 * stacked above a content container, filled by the three setters. While the view sits at the top,
 * a downward pull grows the header from a height remembered at the start. On release,
 * smoothToHeaderHeight animates the header back to that height. With parallax on, onScrollChanged
 * shifts the zoom view by half the scroll offset.
 */
package com.fenrarel.reward_task.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 下拉放大头部的 ScrollView（任务个人中心）：头部由 zoomView（背景图）和 headerView 叠成，
 * 下面接 scrollContentView。滚到顶后继续下拉，头部随手指变高、背景图跟着放大，松手后弹回；
 * parallax 为 true 时上滑时背景图以一半的速度移动。
 */
public class PullToZoomScrollViewEx extends ScrollView {

    private final FrameLayout mHeaderContainer;
    private final FrameLayout mContentContainer;
    private View mZoomView;
    private View mHeaderView;
    private boolean isParallax = true;
    /**
     * The header height captured when a zoom begins and the target of the spring-back. It is 0
     * until the first zoom.
     */
    private int mHeaderHeight;
    /**
     * -1 means no gesture is in progress, so the first MOVE after a missed DOWN takes its own Y as
     * the start.
     */
    private float mLastY = -1;
    /**
     * Stays true from the first downward pull until release, so the gesture stays in zoom mode
     * even if the finger moves back up.
     */
    private boolean isZooming;

    public PullToZoomScrollViewEx(Context context) {
        this(context, null);
    }

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        mHeaderContainer = new FrameLayout(context);
        mContentContainer = new FrameLayout(context);
        root.addView(mHeaderContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(mContentContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // A ScrollView accepts only one direct child, so both containers go inside a single root.
        addView(root, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setZoomView(View zoomView) {
        if (mZoomView != null) {
            // The old zoom view is removed first, so repeated calls replace it rather than stack a
            // second one.
            mHeaderContainer.removeView(mZoomView);
        }
        mZoomView = zoomView;
        // 背景图垫在头部最底层，铺满头部
        mHeaderContainer.addView(zoomView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setHeaderView(View headerView) {
        if (mHeaderView != null) {
            mHeaderContainer.removeView(mHeaderView);
        }
        mHeaderView = headerView;
        // The header is appended last, so it draws on top of the zoom view, which sits at index 0.
        mHeaderContainer.addView(headerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setScrollContentView(View contentView) {
        // Clearing first means only one content view is ever hosted.
        mContentContainer.removeAllViews();
        mContentContainer.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setParallax(boolean isParallax) {
        this.isParallax = isParallax;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastY < 0) {
                    mLastY = ev.getY();
                }
                float dy = ev.getY() - mLastY;
                // Zooming starts only at the top, only once the header has been laid out (height
                // above 0), and only on a downward pull or while a zoom is already running.
                if (getScrollY() == 0 && (dy > 0 || isZooming) && mHeaderContainer.getHeight() > 0) {
                    if (!isZooming) {
                        // The base height is captured once per gesture, so every MOVE scales from
                        // the same base instead of compounding.
                        mHeaderHeight = mHeaderContainer.getHeight();
                        isZooming = true;
                    }
                    // dy is the distance since touch-down, halved and never negative. With a base
                    // of 300 px and the finger 120 px down, the header becomes 360; with the
                    // finger above the start, it stays at 300.
                    setHeaderHeight(mHeaderHeight + (int) Math.max(0, dy / 2));
                    // Consuming the event keeps the ScrollView from scrolling during the zoom.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reset so that a later MOVE without a DOWN starts from a fresh baseline.
                mLastY = -1;
                if (isZooming) {
                    isZooming = false;
                    // Consuming the release keeps the ScrollView from acting on it while the
                    // header springs back.
                    smoothToHeaderHeight();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (isParallax && mZoomView != null) {
            // At t = 200 the zoom view sits 100 px lower in its container, so on screen it has
            // moved up only 100 px, half the content's speed.
            mZoomView.setTranslationY(t / 2f);
        }
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
        // A fixed height replaces WRAP_CONTENT, so after a zoom the header keeps an explicit
        // height even once it has sprung back.
        lp.height = height;
        mHeaderContainer.setLayoutParams(lp);
    }

    /**
     * 松手后头部高度弹回原来的高度
     */
    private void smoothToHeaderHeight() {
        // Animates from the current laid-out height to the captured base over 200 ms, for example
        // from 360 to 300, setting the layout height on every frame.
        ValueAnimator animator = ValueAnimator.ofInt(mHeaderContainer.getHeight(), mHeaderHeight);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
