/*
 * Draws a horizontal status bar with three layers: a gray rounded track, a rounded fill whose
 * length is the ratio passed to setData and whose color comes from the work state, and evenly
 * spaced white ticks with a caption under each. setData stores the inputs and invalidates.
 * onMeasure fixes the height at 40dp and takes the width from the parent. onDraw recomputes every
 * position from the current width on each pass, so no layout values are kept between draws.
 */
package com.fenrarel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zalnolix.R;
import com.zalnolix.util.DisplayUtil;

import java.util.ArrayList;

/**
 * 签到状态条：横条分成 僵尸 / 懒人 / 普通 / 精英 四段，三个分界处下面写着各自的文字，
 * 按近 30 天签到率画出已达到的长度，颜色是当前状态的颜色。
 */
public class HProgressBar extends View {

    /**
     * Indexed by workState minus one, so state 1 maps to index 0 and state 4 to index 3; onDraw
     * checks the range before indexing.
     */
    private static final int[] STATE_COLORS = {R.color.status_zombie, R.color.status_loon,
            R.color.status_general, R.color.status_excellent};

    private ArrayList<String> mTexts = new ArrayList<>();
    private int mWorkState;
    private float mRatio;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public HProgressBar(Context context) {
        super(context);
    }

    public HProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param texts     三个分界处的文字
     * @param workState 当前状态 1 僵尸 2 懒人 3 普通 4 精英
     * @param ratio     签到率，0 到 1
     */
    public void setData(ArrayList<String> texts, int workState, float ratio) {
        // A null list is replaced with an empty one so onDraw's loop can call size without a null
        // check; a non-null list is kept by reference.
        mTexts = texts == null ? new ArrayList<String>() : texts;
        mWorkState = workState;
        // Clamps into 0..1 so the fill never extends past the track; for example 1.3 becomes 1 and
        // -0.2 becomes 0.
        mRatio = Math.max(0, Math.min(1, ratio));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize lets an exact parent spec, or an at-most spec smaller than 40dp, override
        // this height.
        int height = DisplayUtil.dip2px(getContext(), 40);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int margin = DisplayUtil.dip2px(getContext(), 12);
        float barHeight = DisplayUtil.dip2px(getContext(), 8);
        float left = margin;
        float right = getWidth() - margin;
        float top = DisplayUtil.dip2px(getContext(), 6);
        float radius = barHeight / 2;

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(getResources().getColor(R.color.gray_dddddd));
        mRect.set(left, top, right, top + barHeight);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);

        // States outside 1..4 fall back to black instead of indexing out of bounds, including the
        // default 0 before setData is called.
        mPaint.setColor(mWorkState >= 1 && mWorkState <= 4
                ? getResources().getColor(STATE_COLORS[mWorkState - 1]) : Color.BLACK);
        mRect.set(left, top, left + (right - left) * mRatio, top + barHeight);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);

        mPaint.setTextSize(DisplayUtil.sp2px(getContext(), 11));
        mPaint.setTextAlign(Paint.Align.CENTER);
        float textY = top + barHeight + DisplayUtil.dip2px(getContext(), 16);
        for (int i = 0; i < mTexts.size(); i++) {
            // Splits the track into size+1 equal parts and puts a tick at each inner boundary;
            // with three texts on a 300px track starting at 12, ticks land at 87, 162 and 237.
            float x = left + (right - left) * (i + 1) / (mTexts.size() + 1);
            mPaint.setColor(Color.WHITE);
            // A 2px white stripe is drawn across the whole bar height, so the boundary shows over
            // both the gray and the filled parts.
            canvas.drawRect(x - 1, top, x + 1, top + barHeight, mPaint);
            mPaint.setColor(getResources().getColor(R.color.textcolor2_666666));
            canvas.drawText(mTexts.get(i), x, textY, mPaint);
        }
    }
}
