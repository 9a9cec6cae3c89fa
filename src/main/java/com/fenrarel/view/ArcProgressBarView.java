/*
 * Circular progress ring: a gray full circle is drawn first, then a yellow arc starting at the top
 * runs clockwise for the fraction given by setProgress. The ring fits the largest centred square
 * in the view and is inset by half the stroke width so the stroke is not clipped.
 */
package com.fenrarel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zalnolix.R;
import com.zalnolix.util.DisplayUtil;

/**
 * 圆环进度：灰色整圈上，从正上方顺时针画出 progress（0 到 1）那么长的一段弧。
 */
public class ArcProgressBarView extends View {

    private float mProgress;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    public ArcProgressBarView(Context context) {
        super(context);
        init();
    }

    public ArcProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(DisplayUtil.dip2px(getContext(), 3));
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setProgress(float progress) {
        // Clamps progress to 0..1, e.g. 1.5 becomes 1 and -0.2 becomes 0, then asks for a redraw.
        mProgress = Math.max(0, Math.min(1, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = mPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        // Example: a 200x100 view with a 6-pixel stroke gives size 100 and an oval from (53, 3) to
        // (147, 97).
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        mOval.set(left, top, left + size - 2 * half, top + size - 2 * half);
        mPaint.setColor(getResources().getColor(R.color.gray_normal));
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        // At zero progress only the gray ring is drawn.
        if (mProgress > 0) {
            mPaint.setColor(getResources().getColor(R.color.oval_yellow));
            // -90 degrees is the top of the circle; progress 0.25 sweeps 90 degrees clockwise to
            // the right side.
            canvas.drawArc(mOval, -90, 360 * mProgress, false, mPaint);
        }
    }
}
