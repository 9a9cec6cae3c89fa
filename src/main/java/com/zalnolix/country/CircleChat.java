/*
 * Draws a percentage ring made of a black outline circle, a white filled circle inset by
 * spacingWidth, and a red arc over the outline. The arc starts at the top and sweeps clockwise by
 * value percent of a full turn. Sizes are taken from the measured view on every draw, and setValue
 * stores the percentage and requests a redraw.
 */
package com.zalnolix.country;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zalnolix.R;

/**
 * @des: 百分比圆环图
 */

public class CircleChat extends View {
    private float viewWidth; // view宽度,即控件宽度
    private float viewHeight; // view高度,即控件高度
    private Paint bigCirclePaint; // 绘制外圆环的画笔
    private Paint smallCirclePaint;//绘制小圆色块
    private Paint arcPaint; //绘画弧线的画笔
    /**
     * Stroke width in pixels for both the outline and the arc; the diameter is reduced by twice
     * this so the stroke stays inside the view.
     */
    private int rountWidth = 3;//圆环宽度
    private int spacingWidth;//外环与内环的距离，默认10px
    private float value;//Percentage   0-------100
    private float diameter;//外圆的直径

    public CircleChat(Context context) {
        this(context, null);
    }

    public CircleChat(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleChat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        //加载属性资源
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.spacing);
        // Falls back to 10 px when the attribute is unset. The inner filled circle has radius
        // diameter/2 - spacingWidth.
        spacingWidth = ta.getDimensionPixelOffset(0, 10);
        ta.recycle();

        bigCirclePaint = new Paint();
        bigCirclePaint.setColor(Color.BLACK);
        bigCirclePaint.setStyle(Paint.Style.STROKE);
        bigCirclePaint.setStrokeWidth(rountWidth);
        bigCirclePaint.setAntiAlias(true);// 抗锯齿

        arcPaint = new Paint();
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(rountWidth);
        arcPaint.setColor(Color.RED);
        arcPaint.setAntiAlias(true); // 抗锯齿

        smallCirclePaint = new Paint();
        smallCirclePaint.setColor(Color.WHITE);
        smallCirclePaint.setAntiAlias(true); // 抗锯齿
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF arcBounds = null;
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // The smaller side minus twice the stroke width, so a 200 by 150 view gives 150 - 6 = 144;
        // the branches below compute the same value again along with the arc bounds.
        diameter = viewWidth > viewHeight ? viewHeight - rountWidth * 2 : viewWidth - rountWidth * 2;
        if (viewWidth > viewHeight) {
            diameter = viewHeight - rountWidth * 2;
            arcBounds = new RectF(viewWidth / 2 - diameter / 2,
                    viewHeight / 2 - diameter / 2, viewWidth / 2
                    + diameter / 2, viewHeight / 2 + diameter / 2);
        } else {
            diameter = viewWidth - rountWidth * 2;
            // In the narrow case the bounds run from rountWidth to viewWidth - rountWidth, which
            // is the same diameter-wide square centred horizontally.
            arcBounds = new RectF(rountWidth,
                    viewHeight / 2 - diameter / 2, viewWidth - rountWidth, viewHeight / 2 + diameter / 2);
        }
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, diameter / 2, bigCirclePaint);
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, diameter / 2 - spacingWidth, smallCirclePaint);
        // Angle 270 points straight up and sweeps go clockwise, so a value of 25 gives a 90 degree
        // arc ending at the right; values are not clamped.
        canvas.drawArc(arcBounds, 270, value / 100 * 360, false, arcPaint);//从屏幕正上方开始绘制，根据传入百分比来绘制


    }

    public void setValue(float value) {
        this.value = value;
        invalidate();
    }
}
