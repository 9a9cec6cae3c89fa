/*
 * Draws up to five adapter bitmaps around a fractional offset, sized and faded by their distance
 * from it, and moves that offset with horizontal drags. On release a 200 ms animator slides the
 * offset to the nearest whole number, redrawing each frame. onDraw reports the top image to the
 * listener once the offset rests on a whole number other than the last one reported. Adapter
 * positions can exceed getCount and are reduced with realPosition before the listener sees them.
 */
package com.zalnolix.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 封面流：中间一张最大（最上面），两边各两张依次缩小。左右拖动切换，松手对齐到最近的一张，
 * 停下后回调 imageOnTop；点中间那张回调 topImageClicked。
 */
public class CoverFlowView<T extends CoverFlowAdapter> extends View {

    /** 两边每张相对中间那张缩小的比例 */
    private static final float SCALE_STEP = 0.25f;

    private T mAdapter;
    private CoverFlowListener<T> mListener;
    /** 当前位置（可带小数），整数时那一张在最上面 */
    private float mOffset;
    /**
     * Integer.MIN_VALUE means nothing reported yet; setAdapter resets it so the first settled draw
     * reports even an unchanged position.
     */
    private int mLastTopPosition = Integer.MIN_VALUE;
    /**
     * Bounds of the centre cover from the last draw, used for the imageOnTop arguments and for tap
     * hit-testing.
     */
    private final RectF mTopRect = new RectF();
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Rect mSrc = new Rect();
    private final RectF mDst = new RectF();

    private float mDownX;
    private float mLastX;
    private boolean mDragging;
    private ValueAnimator mAnimator;
    private final int mTouchSlop;

    public CoverFlowView(Context context) {
        this(context, null);
    }

    public CoverFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(T adapter) {
        mAdapter = adapter;
        // Starting from curMode lets a large start value allow many swipes left before dragging
        // reaches offset 0.
        mOffset = adapter == null ? 0 : adapter.curMode;
        mLastTopPosition = Integer.MIN_VALUE;
        invalidate();
    }

    public void setCoverFlowListener(CoverFlowListener<T> listener) {
        mListener = listener;
    }

    /** 两张相邻图片中心的距离 */
    private float spacing() {
        // With a width of 1000 px, neighbours sit 300 px apart and the outer pair 600 px from
        // centre.
        return getWidth() * 0.3f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mAdapter == null || mAdapter.getCount() == 0 || getWidth() == 0) {
            return;
        }
        // Rounding picks the centre: at offset 4.6 the centre is 5, positions 3 to 7 are drawn,
        // and 5 is drawn last.
        int center = Math.round(mOffset);
        // 远的先画，中间的最后画在最上面
        for (int k : new int[]{-2, 2, -1, 1, 0}) {
            drawCover(canvas, center + k, k == 0);
        }
        boolean settled = !mDragging && mOffset == center;
        // Each resting position is reported once; settling back on the same position reports
        // nothing.
        if (settled && mListener != null && center != mLastTopPosition) {
            mLastTopPosition = center;
            mListener.imageOnTop(this, realPosition(center), mTopRect.left, mTopRect.top, mTopRect.right, mTopRect.bottom);
        }
        if (mListener != null) {
            // Called after every draw that gets past the early return, including each drag and
            // animation frame.
            mListener.invalidationCompleted();
        }
    }

    private void drawCover(Canvas canvas, int position, boolean top) {
        // Negative positions have no cover, so near offset 0 the left side stays empty instead of
        // wrapping.
        if (position < 0) {
            return;
        }
        Bitmap bitmap = mAdapter.getImage(position);
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        float distance = position - mOffset;
        // Scale falls 0.25 per step: distance 0 draws at 80% of view height, 1 at 60%, 2 at 40%.
        float scale = Math.max(0, 1 - SCALE_STEP * Math.abs(distance));
        float height = getHeight() * 0.8f * scale;
        float width = height * bitmap.getWidth() / bitmap.getHeight();
        float cx = getWidth() / 2f + distance * spacing();
        float cy = getHeight() / 2f;
        mDst.set(cx - width / 2, cy - height / 2, cx + width / 2, cy + height / 2);
        mSrc.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Alpha has a floor of 0.3; at distance 2 the scale of 0.5 gives alpha 127.
        mPaint.setAlpha((int) (255 * Math.max(0.3f, scale)));
        canvas.drawBitmap(bitmap, mSrc, mDst, mPaint);
        if (top) {
            mTopRect.set(mDst);
        }
    }

    private int realPosition(int position) {
        int count = mAdapter.getCount();
        // The double modulo keeps the result in 0..count-1 for negative input too: -1 with count 5
        // gives 4.
        return ((position % count) + count) % count;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Cancelling a running settle lets a new touch pick the covers up mid-slide from
                // the current offset.
                if (mAnimator != null) {
                    mAnimator.cancel();
                }
                mDownX = mLastX = event.getX();
                mDragging = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(event.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    // Dragging right lowers the offset; moving one spacing width shifts exactly
                    // one cover, and dragging never pushes the offset below 0.
                    mOffset = Math.max(0, mOffset - (event.getX() - mLastX) / spacing());
                    invalidate();
                }
                mLastX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap is an UP that never crossed the touch slop and lands inside the centre
                // cover's last drawn bounds.
                if (!mDragging && event.getActionMasked() == MotionEvent.ACTION_UP
                        && mTopRect.contains(event.getX(), event.getY()) && mListener != null) {
                    mListener.topImageClicked(this, realPosition(Math.round(mOffset)));
                }
                mDragging = false;
                settle();
                break;
        }
        return true;
    }

    /** 滑到最近的一张 */
    private void settle() {
        mAnimator = ValueAnimator.ofFloat(mOffset, Math.round(mOffset));
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mOffset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    public interface CoverFlowListener<V extends CoverFlowAdapter> {
        /** position 那张停在最上面，后四个参数是它在视图中的位置 */
        void imageOnTop(CoverFlowView<V> coverFlowView, int position, float left, float top, float right, float bottom);

        void topImageClicked(CoverFlowView<V> coverFlowView, int position);

        void invalidationCompleted();
    }
}
