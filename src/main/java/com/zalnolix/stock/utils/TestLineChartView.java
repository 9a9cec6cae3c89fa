/*
 * Custom View that draws one or more line series over a shared x axis. setData stores the lists
 * through setSeries and calls invalidate. onDraw then scans every series for the point count and
 * value range, draws four dashed grid lines with labels, spaces out the dates so they do not
 * overlap, and draws each series as a path with dots.
 */
package com.zalnolix.stock.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 折线图：几组数值共用一条日期横轴，每组一条折线。左边四条刻度线（最低到最高），
 * 日期写在各点下方，isShowValue 为 true 时在每个点上方写出数值。
 * 数据列表按引用保存，调用方原地改动后再 setData 或 invalidate 即按新数据重画。
 */
public class TestLineChartView extends View {

    /**
     * Series s uses LINE_COLORS[s % 3], so a fourth series reuses the first colour.
     */
    private static final int[] LINE_COLORS = {0xFFFF6600, 0xFF3F9FE0, 0xFF87D37C};
    private static final int GRID_COLOR = 0xFFDDDDDD;
    private static final int TEXT_COLOR = 0xFF999999;
    /**
     * Number of gaps between grid lines; ROWS + 1 = 4 lines and labels are drawn.
     */
    private static final int ROWS = 3;

    /**
     * Up to three decimals, with trailing zeros dropped: 2.5 prints as "2.5" and one third as
     * "0.333".
     */
    private static final DecimalFormat FORMAT = new DecimalFormat("0.###");

    private List<List<Double>> series = new ArrayList<>();
    private List<String> dates;
    private boolean isShowValue;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TestLineChartView(Context context) {
        this(context, null);
    }

    public TestLineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TestLineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 三组数值（如粮税、田税、糖税）与日期，按下标一一对应
     */
    public void setData(ArrayList<Double> values, ArrayList<Double> values1, ArrayList<Double> values2,
                        ArrayList<String> dates, boolean isShowValue) {
        List<List<Double>> list = new ArrayList<>();
        list.add(values);
        list.add(values1);
        list.add(values2);
        setSeries(list, dates, isShowValue);
    }

    protected void setSeries(List<List<Double>> series, List<String> dates, boolean isShowValue) {
        this.series = series;
        this.dates = dates;
        this.isShowValue = isShowValue;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Default aspect is 2:1; for example, width 600 gives height 300. An EXACTLY height from
        // the layout overrides it.
        int height = width / 2;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        // Text scales with width but never goes below 12px: width 600 gives 20, and width 300
        // gives 12.
        float textSize = Math.max(width / 30f, 12);
        paint.setTextSize(textSize);

        // 点数取最长的一组；刻度范围包含 0
        int count = 0;
        // Starting both bounds at 0 keeps zero inside the scale; values from 5 to 30 give min 0
        // and max 30.
        double min = 0, max = 0;
        for (List<Double> values : series) {
            if (values == null) continue;
            count = Math.max(count, values.size());
            for (Double v : values) {
                if (v == null) continue;
                min = Math.min(min, v);
                max = Math.max(max, v);
            }
        }
        // All-zero or empty data leaves max equal to min. Setting max = min + 1 avoids dividing by
        // zero below and gives labels 1, 0.667, 0.333, 0.
        if (max <= min) {
            max = min + 1;
        }

        String[] labels = new String[ROWS + 1];
        float labelWidth = 0;
        for (int i = 0; i <= ROWS; i++) {
            // Labels run top to bottom from max to min; for min 0 and max 30 they are 30, 20, 10,
            // 0.
            labels[i] = FORMAT.format(max - (max - min) * i / ROWS);
            labelWidth = Math.max(labelWidth, paint.measureText(labels[i]));
        }
        float left = labelWidth + textSize;
        float right = width - textSize * 1.5f;
        float top = textSize * 2;
        float bottom = height - textSize * 2;
        float rowHeight = (bottom - top) / ROWS;

        // 刻度虚线和刻度值
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(GRID_COLOR);
        paint.setPathEffect(new DashPathEffect(new float[]{4, 6}, 0));
        for (int i = 0; i <= ROWS; i++) {
            Path path = new Path();
            path.moveTo(left, top + rowHeight * i);
            path.lineTo(right, top + rowHeight * i);
            canvas.drawPath(path, paint);
        }
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(TEXT_COLOR);
        paint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i <= ROWS; i++) {
            canvas.drawText(labels[i], left - textSize / 2, top + rowHeight * i + textSize / 3, paint);
        }
        if (count == 0) {
            return;
        }

        // Points are spread evenly from left to right; a single point sits in the middle with step
        // 0.
        float step = count > 1 ? (right - left) / (count - 1) : 0;
        float[] xs = new float[count];
        for (int i = 0; i < count; i++) {
            xs[i] = count > 1 ? left + step * i : (left + right) / 2;
        }

        // 日期：太密时隔几个写一个
        paint.setTextAlign(Paint.Align.CENTER);
        if (dates != null && !dates.isEmpty()) {
            float dateWidth = 0;
            for (String date : dates) {
                if (date != null) dateWidth = Math.max(dateWidth, paint.measureText(date));
            }
            // every is how many points one date label spans. Step 40, widest date 60 and text size
            // 20 give ceil(70 / 40) = 2, so every second date is written. The loop stops at the
            // shorter of dates and point count.
            int every = step > 0 ? (int) Math.ceil((dateWidth + textSize / 2) / step) : 1;
            for (int i = 0; i < count && i < dates.size(); i += Math.max(every, 1)) {
                if (dates.get(i) != null) {
                    canvas.drawText(dates.get(i), xs[i], bottom + textSize * 1.5f, paint);
                }
            }
        }

        // 折线、圆点和数值
        float radius = textSize / 4;
        for (int s = 0; s < series.size(); s++) {
            List<Double> values = series.get(s);
            if (values == null || values.isEmpty()) continue;
            int color = LINE_COLORS[s % LINE_COLORS.length];
            float[] ys = new float[values.size()];
            for (int i = 0; i < values.size(); i++) {
                // A null value is plotted at 0 but gets no number written above it.
                double v = values.get(i) == null ? 0 : values.get(i);
                // Maps max to top and min to bottom; with min 0 and max 30, a value of 15 lands
                // halfway.
                ys[i] = (float) (top + (bottom - top) * (max - v) / (max - min));
            }
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(textSize / 6);
            Path path = new Path();
            // xs has count entries, at least this series' size, so a shorter series simply ends
            // early.
            path.moveTo(xs[0], ys[0]);
            for (int i = 1; i < values.size(); i++) {
                path.lineTo(xs[i], ys[i]);
            }
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < values.size(); i++) {
                canvas.drawCircle(xs[i], ys[i], radius, paint);
                if (isShowValue && values.get(i) != null) {
                    canvas.drawText(FORMAT.format(values.get(i)), xs[i], ys[i] - radius * 2, paint);
                }
            }
        }
    }
}
