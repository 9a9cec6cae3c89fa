/*
 * Renders the ImageView's normal drawing into an offscreen bitmap the size of the view. It then
 * paints that bitmap onto the real canvas as a filled circle through a BitmapShader, so only the
 * centered circle of diameter min(width, height) shows.
 */
package com.zalnolix.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片照常按 scaleType 画出，再裁成视图中间的圆。
 */
public class RoundImageView extends ImageView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap mBitmap;
    private Canvas mBitmapCanvas;

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // With no drawable or no size yet, it falls back to plain ImageView drawing with no
        // circle.
        if (getDrawable() == null || width == 0 || height == 0) {
            super.onDraw(canvas);
            return;
        }
        // The bitmap, its canvas and the shader are recreated only when the view size changes; for
        // example, a 200x100 view gives a circle centered at (100, 50) with radius 50.
        if (mBitmap == null || mBitmap.getWidth() != width || mBitmap.getHeight() != height) {
            mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            mBitmapCanvas = new Canvas(mBitmap);
            mPaint.setShader(new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
        // Cleared every frame so pixels from an earlier image do not remain around a transparent
        // drawable.
        mBitmap.eraseColor(Color.TRANSPARENT);
        super.onDraw(mBitmapCanvas);
        canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, mPaint);
    }
}
