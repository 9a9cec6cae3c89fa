/*
 * Draws a two-series chart: a dashed grid with four value labels, one series as a green path with
 * circle markers, and a second as a resource-coloured path with square markers. Seven date labels
 * are slanted along diagonals below the chart. setData stores the arrays and calls invalidate, and
 * onDraw then runs the drawing steps in a fixed order. Every step reads viewWidth, viewHeight and
 * textSize, which onMeasure derives from the width alone.
 */
package com.zalnolix.talents.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.zalnolix.R;

/**
 * 折线统计图自定义视图
 */
public class ZalnolixLineChartView extends View {

    /**
     * Height of the plot area in pixels, not counting the date strip; onMeasure sets it to one
     * third of the width.
     */
    private int viewHeight = 0;
    private int viewWidth = 0;

    /**
     * Font size for all labels, and also the top margin of the plot area; the 20 holds only until
     * onMeasure replaces it with viewHeight / 12.
     */
    private int textSize = 20;


    /**
     * Marker half-size: the radius of each circle and the half-side of each square, so squares are
     * 10 px across.
     */
    private static final int CircleRadio = 5;

    private static final int LineColor = 0xFFC66FEB;
    private static final int BlockColor = 0xFFFF0D0D;
    private static final int TextColor = 0xFF666666;
    private static final int TableColor = 0xFFAAAAAA;
    private static final int FoldLineColor = 0xFF87D37C;
    private static final int CircleColor = 0xFFFF1D0C;

    /**
     * Value placed on the top grid line: a value v is drawn at y = (viewHeight - textSize) /
     * maxValue * (maxValue - v) + textSize, so v = maxValue lands at textSize and v = 0 lands at
     * viewHeight.
     */
    private int maxValue;

    /**
     * Series drawn as the green path with circles; indexes 0 to 6 are read, so a non-null array
     * needs at least seven entries, and null skips this series.
     */
    private int[] values1;
    /**
     * Series drawn as the second path with squares; the same seven-entry rule applies, and null
     * skips both of its passes.
     */
    private int[] values2;
    /**
     * Seven default labels, shown until setData replaces them; a null array hides the date row.
     */
    private String[] dates = {"2015-01-01", "2015-01-02", "2015-01-03", "2015-01-04", "2015-01-05", "2015-01-06", "2015-01-07"};
    /**
     * Labels belong to this instance. Holds four entries,
     * top label first.
     */
    private String[] numbers;

    /**
     * Keeps the given array references and schedules a redraw; numbers may be null or empty to get
     * the default labels, and otherwise needs four entries.
     */
    public void setData(int[] values1, int[] values2, String[] dates, String[] numbers, int maxValue) {
        this.values1 = values1;
        this.values2 = values2;
        this.dates = dates;
        this.numbers = numbers;
        this.maxValue = maxValue;
        this.invalidate();
    }

    /**
     * Both shorter constructors delegate to the three-argument one, with null attributes and
     * default style 0.
     */
    public ZalnolixLineChartView(Context context) {
        this(context, null, 0);
    }

    public ZalnolixLineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZalnolixLineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Only the width spec is used and the height is derived from it; for example, width 720
        // gives viewHeight 240, textSize 20 and a measured height of 240 + 90 = 330, where the 90
        // is the date strip.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = viewWidth / 3;
        textSize = viewHeight / 12;
        // 额外留出底部区域用于绘制日期
        setMeasuredDimension(viewWidth, viewHeight + (viewWidth / 8));
    }

    /**
     * Order matters: the grid is drawn first so everything else covers it, and each marker pass
     * follows its line so the white-filled markers hide the line under each point.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // 清除背景颜色
        clearCanvas(canvas);
        // 画报表
        drewTable(canvas);
        // 画刻度值
        drawNum(canvas);
        // 画折线
        drawFoldLine(canvas, values1);
        // 画点
        drawCircle(canvas, values1);
        // 画直线
        drawLine(canvas, values2);
        // 画矩形
        drawBlock(canvas, values2);
        // 画日期
        drawDate(canvas, dates);

    }

    // 清除画布背景颜色
    private void clearCanvas(Canvas canvas) {
        canvas.drawARGB(0, 0, 0, 0);
    }

    /*
     * 画刻度值
     */
    private void drawNum(Canvas canvas) {
        Paint mPaint = new Paint();
        mPaint.setColor(TextColor);                                          //画笔颜色
        mPaint.setTextSize(textSize);                                     //文字大小
        mPaint.setStrokeWidth(1f);                                      //画笔宽度
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);

        // Default labels are filled in only when none were set. They then stay in the
        // field.
        if (numbers == null || numbers.length == 0) {                             //设置刻度值
            numbers = new String[]{"300k", "200k", "100k", "0K"};
        }

        // Spacing uses integer division: for viewHeight 240 and textSize 20, delta is 73, which
        // puts the label baselines at 20, 93, 166 and 239, on the dashed grid lines.
        int delta = (viewHeight - textSize) / 3;

        // Exactly four labels are read, so a numbers array with one to three entries fails here.
        for (int i = 0; i < 4; i++) {
            int y = delta * i + textSize;
            canvas.drawText(numbers[i], textSize, y, mPaint);
        }
    }

    /*
     * 画直线
     */
    private void drawLine(Canvas canvas, int[] data2) {
        Paint mPaint = new Paint();
        mPaint.setColor(getResources().getColor(R.color.talents_c66feb));
        mPaint.setStrokeWidth(5f);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);

        // viewWidth / 8 is integer division before widening, so the column width is whole pixels;
        // for 720 it is 90, and the seven points sit at x = 135, 225, …, 675, the middles of
        // columns 1 to 7.
        float deltaX = viewWidth / 8;
        float deltaY = viewHeight - textSize;
        if (data2 != null) {
            Path mPath = new Path();
            // Example with maxValue 300 and deltaY 220: the value 150 maps to 220 / 300 * 150 + 20
            // = 130.
            mPath.moveTo(deltaX + deltaX / 2, (deltaY / maxValue) * (maxValue - data2[0]) + textSize);
            for (int i = 1; i < 7; i++) {
                float x = (i + 1) * deltaX + deltaX / 2;
                float y = (deltaY / maxValue) * (maxValue - data2[i]) + textSize;
                mPath.lineTo(x, y);
            }
            canvas.drawPath(mPath, mPaint);
        }
    }

    /**
     * 画矩形
     */
    private void drawBlock(Canvas canvas, int[] data2) {
        Paint mPaint = new Paint();
        // The white fill is drawn before the red outline at 180, so each square is opaque over the
        // line beneath it.
        mPaint.setColor(0xFFFFFFFF);
        mPaint.setStrokeWidth(5f);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);

        Paint mPaint2 = new Paint();
        mPaint2.setColor(BlockColor);
        mPaint2.setStrokeWidth(1f);
        mPaint2.setAntiAlias(true);
        mPaint2.setStyle(Paint.Style.STROKE);

        float deltaX = viewWidth / 8;
        float deltaY = viewHeight - textSize;

        if (data2 != null) {
            // i runs from 1 to 7 and reads data2[i - 1], giving the same centres as the vertices
            // of drawLine's path.
            for (int i = 1; i < 8; i++) {
                float y = (deltaY / maxValue) * (maxValue - data2[i - 1]) + textSize;
                canvas.drawRect(deltaX * i + (deltaX / 2) - CircleRadio,
                        y - CircleRadio,
                        deltaX * i + (deltaX / 2) + CircleRadio,
                        y + CircleRadio,
                        mPaint);
                canvas.drawRect(deltaX * i + (deltaX / 2) - CircleRadio,
                        y - CircleRadio,
                        deltaX * i + (deltaX / 2) + CircleRadio,
                        y + CircleRadio,
                        mPaint2);
            }
        }

    }

    /*
     * 画折线
     */
    private void drawFoldLine(Canvas canvas, int[] data1) {
        Paint mPaint = new Paint();
        mPaint.setColor(FoldLineColor);
        mPaint.setStrokeWidth(5f);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);

        // Same geometry as drawLine, so both series share their x positions and their value scale.
        float deltaX = viewWidth / 8;
        float deltaY = viewHeight - textSize;

        if (data1 != null) {
            Path mPath = new Path();
            mPath.moveTo(deltaX + deltaX / 2, (deltaY / maxValue) * (maxValue - data1[0]) + textSize);
            for (int i = 1; i < 7; i++) {
                float x = (i + 1) * deltaX + deltaX / 2;
                float y = (deltaY / maxValue) * (maxValue - data1[i]) + textSize;
                mPath.lineTo(x, y);
            }
            canvas.drawPath(mPath, mPaint);
        }
    }

    /*
     * 画点
     */
    private void drawCircle(Canvas canvas, int[] data1) {
        Paint mPaint = new Paint();
        mPaint.setColor(0xFFFFFFFF);
        mPaint.setStrokeWidth(5f);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);

        Paint mPaint2 = new Paint();
        mPaint2.setColor(CircleColor);
        mPaint2.setStrokeWidth(1f);
        mPaint2.setAntiAlias(true);
        mPaint2.setStyle(Paint.Style.STROKE);

        float deltaX = viewWidth / 8;
        float deltaY = viewHeight - textSize;

        if (data1 != null) {
            for (int i = 1; i < 8; i++) {
                // Circles use the same centres as the fold-line vertices; the white fill comes
                // first and the outline at 240 second.
                canvas.drawCircle(deltaX * i + (deltaX / 2),
                        (deltaY / maxValue) * (maxValue - data1[i - 1]) + textSize,
                        CircleRadio,
                        mPaint);
                canvas.drawCircle(deltaX * i + (deltaX / 2),
                        (deltaY / maxValue) * (maxValue - data1[i - 1]) + textSize,
                        CircleRadio,
                        mPaint2);
            }
        }
    }

    /*
     * 画日期
     */
    private void drawDate(Canvas canvas, String[] dates) {
        Paint mPaint = new Paint();
        mPaint.setColor(TextColor);                                          //画笔颜色
        mPaint.setTextSize(textSize);                                     //文字大小
        mPaint.setStrokeWidth(1f);                                      //画笔宽度
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);

        float deltaX = viewWidth / 8;

        if (dates != null) {
            // Seven labels are read, so dates needs at least seven entries.
            for (int i = 0; i < 7; i++) {
                // 日期沿斜线绘制
                Path mPath = new Path();
                // Each label runs along a 45-degree rise of deltaX in both axes; for width 720,
                // label 0 goes from (110, 310) up to (200, 220), so the text starts low on the
                // left and climbs.
                mPath.moveTo(i * deltaX + deltaX / 1 + textSize, viewHeight + deltaX - 20);
                mPath.lineTo((i + 1) * deltaX + deltaX / 1 + textSize, viewHeight - 20);
                canvas.drawTextOnPath(dates[i], mPath, 0, 0, mPaint);
            }
        }

    }

    /*
     * 画报表
     */
    private void drewTable(Canvas canvas) {
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(getResources().getColor(R.color.gray_pressed));
        mPaint.setStrokeWidth(1f);
        mPaint.setStyle(Paint.Style.STROKE);
        // Dashes of 2 px on and 6 px off, with phase 1.
        PathEffect mPathEffect = new DashPathEffect(new float[]{2, 6}, 1);
        mPaint.setPathEffect(mPathEffect);

        // Horizontal lines use the same integer spacing as the labels, starting at textSize and
        // running from the first column edge to 5 px short of the right edge.
        float delta = (viewHeight - textSize) / 3;
        float deltaX = viewWidth / 8;

        for (int i = 0; i < 4; i++) {
            Path mPath = new Path();
            mPath.moveTo(deltaX, i * delta + textSize);
            mPath.lineTo(viewWidth - 5, i * delta + textSize);
            canvas.drawPath(mPath, mPaint);
        }

        // Eight vertical lines at x = deltaX up to 8 * deltaX, bounding the seven point columns,
        // each spanning from textSize to viewHeight.
        for (int i = 0; i < 8; i++) {
            Path mPath = new Path();
            mPath.moveTo((i + 1) * deltaX, textSize);
            mPath.lineTo((i + 1) * deltaX, viewHeight);
            canvas.drawPath(mPath, mPaint);
        }

    }
}
