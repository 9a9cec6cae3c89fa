/*
 * Draws the normal ImageView content through a rounded-rectangle clip that covers the whole view,
 * with a radius taken from DisplayUtil.dip2px(context, 5).
 */
package com.zalnolix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zalnolix.util.DisplayUtil;

/**
 * 圆角图片：按 5dp 的圆角裁剪后再画（clipPath，调用方给它设软件层）。
 */
public class RoundCornerImageView extends ImageView {

    private final Path mPath = new Path();
    private final RectF mRect = new RectF();

    public RoundCornerImageView(Context context) {
        super(context);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw from the current width and height, so size changes
        // need no extra hook; save and restore keep the clip from affecting later drawing on the
        // same canvas.
        float radius = DisplayUtil.dip2px(getContext(), 5);
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.reset();
        mPath.addRoundRect(mRect, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
