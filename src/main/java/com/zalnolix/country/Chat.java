/*
 * Draws a bar chart on a white plot area with a 0 to 100 scale. Labels 0, 25, 50, 75 and 100 run
 * down the left, grey lines mark the three inner quarters, and five fixed names run along the
 * bottom. Each name gets two bars from the matching Bean: value1 in the chat_gray colour and
 * value2 in red. onDraw paints the background, then the scale, then the names with their bars, so
 * the bars sit on top.
 */
package com.zalnolix.country;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zalnolix.R;

import java.util.ArrayList;
import java.util.List;

public class Chat extends View {
    private float viewWidth; // view宽度,即控件宽度
    private float viewHeight; // view高度,即控件高度
    private Paint paint; // 绘画的画笔
    private Paint textPaint; // 绘画文字的画笔
    private Paint linePaint;//绘画虚线的画笔
    private Paint rectPaint;//绘制方块的画笔
    private Paint redPaint;//绘制红色矩形画笔
    private Paint halfTransparentPaint;//绘制半透明矩形画笔
    /**
     * Pixel offsets: lineStartX plus the chat text size marks the left edge of the plot and grid
     * lines, and lineStartY is the bottom strip kept for the names, which sit at viewHeight - 30.
     */
    private int lineStartX = 30;//从第几个x坐标开始绘制折线
    private int lineStartY = 60;//从底部开始往上开始绘制折线
    private String[] names = {"市值", "财富", "人口", "任务", "经验"};//图中底部需要显示的名字
    /**
     * When non-empty it must hold at least five entries, since drawNames reads one per name by
     * index.
     */
    List<Bean> list = new ArrayList<>();//The numerical

    public Chat(Context context) {
        super(context);
        init();
    }

    public Chat(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setColor(Color.YELLOW);
        textPaint = new Paint();
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(getResources().getDimensionPixelOffset(R.dimen.chat_text_size));//字体大小，单位像素
        linePaint = new Paint();
        linePaint.setColor(Color.GRAY);
        rectPaint = new Paint();
        rectPaint.setColor(Color.WHITE);
        redPaint = new Paint();
        redPaint.setColor(Color.RED);
        halfTransparentPaint = new Paint();

        halfTransparentPaint.setColor(getResources().getColor(R.color.chat_gray));
    }

    public Chat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        canvas.drawColor(Color.TRANSPARENT);//开始绘制的时候，现清除整个画布显示为透明色(直接覆写上一次形成的图像)


        drawRect(canvas);
        drawLine(canvas);
        drawNames(canvas);


    }

    //绘制矩形
    private void drawRect(Canvas canvas) {
        canvas.drawRect(lineStartX + getResources().getDimensionPixelOffset(R.dimen.chat_text_size), 0,
                viewWidth, viewHeight - lineStartY, rectPaint);
    }

    //绘制名字
    private void drawNames(Canvas canvas) {
        int namesCount = names.length;
        float height = viewHeight - lineStartY;
        for (int i = 0; i < namesCount; i++) {
            // Columns step by one sixth of the width, so at width 600 the names start at x 100,
            // 200, 300, 400 and 500.
            canvas.drawText(names[i], (viewWidth / 6) * (i + 1), viewHeight - (lineStartY / 2), textPaint);
            if (list != null && list.size() > 0) {
                // A value v maps to top y = height / 100 * (100 - v). With viewHeight 460, height
                // is 400, so a value1 of 75 gives a bar from y 100 down to 400; values are not
                // clamped. The grey bar is 15 px wide, and the red bar starts one pixel to its
                // right.
                canvas.drawRect((i + 1) * (viewWidth / 6), (height / 100) * (100 - list.get(i).value1),
                        viewWidth / 6 * (i + 1) + 15, (viewHeight - lineStartY), halfTransparentPaint);
                canvas.drawRect(viewWidth / 6 * (i + 1) + 16, (height / 100) * (100 - list.get(i).value2),
                        viewWidth / 6 * (i + 1) + 31, (viewHeight - lineStartY), redPaint);
            }
        }
    }

    //绘制线
    private void drawLine(Canvas canvas) {
        float height = viewHeight - lineStartY;
        for (int i = 0; i < 5; i++) {
            if (i == 0) {
                // 0 sits on the plot baseline, and 100 sits one text size from the top so its
                // glyphs are not cut off. The other labels sit at height / 4 * (4 - i), so 75 is a
                // quarter of the way down.
                canvas.drawText(i * 25 + "", lineStartX / 3, height, textPaint);
            } else if (i == 4) {
                canvas.drawText(i * 25 + "", 0, getResources().getDimensionPixelOffset(R.dimen.chat_text_size), textPaint);
            } else {
                canvas.drawText(i * 25 + "", 2, (height / 4) * (4 - i), textPaint);
            }
            if (i == 4) {
                // Returning at i == 4 means lines are drawn only for i 1 to 3, at the same quarter
                // heights as the labels 75, 50 and 25.
                return;
            }
            if (i != 0) {
                canvas.drawLine(lineStartX + getResources().getDimensionPixelOffset(R.dimen.chat_text_size), i * (height / 4), viewWidth, i * (height / 4), linePaint);
            }
        }
    }

    /**
     * The argument must not be null; its entries replace the view's own list, and invalidate
     * schedules onDraw.
     */
    public void setValue(List<Bean> value) {
        list.clear();
        list.addAll(value);
        invalidate();
    }
}
