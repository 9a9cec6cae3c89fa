/*
 * Draws a horizontal progress track for reward amounts: a row of threshold labels, a gray bar, a
 * yellow-to-red filled bar up to the current amount, a circle at each threshold and an image
 * marker at the filled bar's end. Thresholds are kept in dates and the span each one covers beyond
 * the previous one in widthDatas, both read by the same index. setSelect animates selectScore from
 * zero to a target and invalidates on every frame. onDraw then re-reads the measured size and
 * draws labels, bar and circles, with drawLine leaving progressEndX for the image marker. An
 * optional IProgress receives a scaled value on each frame.
 */
package com.fenrarel.reward_task.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.zalnolix.R;
import com.zalnolix.stock.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务进度线控件
 */
public class MyTaskImageView extends View {
    private TextPaint FontPaint;
    private Context context;
    // 平台金额
    private ArrayList<String> dates = new ArrayList<>();
    /**
     * Span of amount each segment covers: entry i is dates[i] minus dates[i-1], and the first is
     * measured from zero, e.g. 140 = 200 - 60; drawLine divides by it to place the bar end inside
     * a segment.
     */
    private ArrayList<Double> widthDatas = new ArrayList<>();
    /**
     * Pixel geometry recomputed by init on every draw; widthInterval is one eleventh of the usable
     * width.
     */
    private float paddingLeft, paddingRight, viewWidth, lineHeight,
            viewHeight, widthInterval;
    private Paint yellowPaint;
    private Paint grayPaint;
    private Paint dataPaint;
    private Paint fillPaintWhite;

    /**
     * Amount currently shown; written only by setSelect's animation frames and read by drawLine to
     * place and shade the filled bar.
     */
    private float selectScore = 0;

    private Paint mBitPaint;// 画笔
    private Bitmap mBitmap;

    /**
     * Optional listener; while it is null the animation only redraws.
     */
    private IProgress mIProgress;


    public MyTaskImageView(Context context) {
        super(context);
        this.context = context;
        initData();
    }

    public MyTaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initData();
    }

    public MyTaskImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initData();
    }

    /**
     * Replaces the labels only, while widthDatas keeps its built-in spans, so label i is still
     * paired with span i. Each label must parse with Integer.parseInt, there must be at least two
     * for drawDate, and no more than widthDatas holds.
     */
    public void setDate(List<String> dates, String date, String giftDate) {
        this.dates.clear();
        this.dates.addAll(dates);
        //重绘
        invalidate();
    }

    /**
     * Installs ten default thresholds from 60 to 20000 with their spans and then creates every
     * paint; all three constructors run it, so onDraw never meets a null paint.
     */
    private void initData() {
        //设置虚拟金额
        dates.clear();
        widthDatas.clear();
        dates.add("60");
        widthDatas.add(60.00);
        dates.add("200");
        widthDatas.add(140.00);
        dates.add("500");
        widthDatas.add(300.00);
        dates.add("1000");
        widthDatas.add(500.00);
        dates.add("2000");
        widthDatas.add(1000.00);
        dates.add("5000");
        widthDatas.add(3000.00);
        dates.add("9000");
        widthDatas.add(4000.00);
        dates.add("12000");
        widthDatas.add(3000.00);
        dates.add("15000");
        widthDatas.add(3000.00);
        dates.add("20000");
        widthDatas.add(5000.00);


        initPaint();
    }

    /**
     * 画笔的初始化
     */
    private void initPaint() {
        //线画笔初始化
        initYellowPaint();
        //数字画笔初始化
        initDataPaint();
        // 灰色线画笔初始化
        initGrayPaint();
        //图片画笔
        initBitmapPaint();
        //圆画笔初始化
        initFillPaint();
    }

    private void init() {
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        paddingLeft = DisplayUtil.dip2px(context,0.0f);
        paddingRight = DisplayUtil.dip2px(context,0.0f);
        lineHeight = DisplayUtil.dip2px(context,6.0f);
        // Eleven intervals for ten circles: circle i sits at (i + 1) intervals, so a 1100 px width
        // puts circles at 100 to 1000 px and leaves one interval free at the right edge.
        widthInterval = (viewWidth - paddingLeft - paddingRight) / 11;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent's spec unchanged, while the height is capped at 35 dp with
        // AT_MOST.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(DisplayUtil.dip2px(context,35.0f), MeasureSpec.AT_MOST));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawARGB(0x00, 0x0, 0x0, 0x0);
        // Sizes are re-read every frame so a new layout size takes effect. drawLine must run
        // before drawCircle because the marker image is placed at progressEndX, which drawLine sets.
        init();
        //画日期
        drawDate(canvas);
        //画线
        drawLine(canvas);
        //画圆圈
        drawCircle(canvas);
    }

    //定义回调接口
    public interface IProgress{
        void progress(float select);
    }

    //提供set方法（使用接口）
    public  void setIProgress(IProgress iProgress){
        mIProgress = iProgress;
    }

    public void setSelect(float score) {

        // Each call builds a new two-second accelerate-decelerate animation from 0 up to score, so
        // the bar refills from the left every time.
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setFloatValues(0, score);
        valueAnimator.setDuration(2000);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.start();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                selectScore = (Float) animation.getAnimatedValue();
                if (mIProgress != null){
                    // Scales the amount to 0-730 over the 20000 top threshold, e.g. 10000 gives
                    // 365 and 20000 gives 730.
                    float degree = (selectScore * 730 / 20000);
                    mIProgress.progress(degree);
                }
                // Redraws on each frame so that drawLine picks up the new selectScore.
                invalidate();
            }
        });
    }

    /**
     * 灰色线画笔初始化
     */
    private void initGrayPaint() {
        grayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //灰色线
        grayPaint.setColor(getResources().getColor(R.color.color_48ffffff));
        // Same 6 dp stroke as yellowPaint, so the filled bar exactly covers the gray track.
        grayPaint.setStrokeWidth(DisplayUtil.dip2px(context,6.0f));
        grayPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    /**
     * 黄色线画笔初始化
     */
    private void initYellowPaint() {
        yellowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //黄色线
        yellowPaint.setStrokeWidth(DisplayUtil.dip2px(context,6.0f));
        yellowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    //绘制外面层灰色线和黄色线
    private void drawLine(Canvas canvas) {
        //绘制外面层灰色线
        Path path = new Path();
        // Track height is lineHeight (6 dp) plus a fixed 30 px; drawCircle and drawImage use the
        // same y, so the bar, circles and marker line up.
        path.moveTo(paddingLeft, lineHeight + 30.0f);
        path.lineTo(paddingLeft + getMeasuredWidth(), lineHeight + 30.0f);
        canvas.drawPath(path, grayPaint);

        //画黄色线
        for (int i = 0; i < dates.size(); i++) {
            int score = Integer.parseInt(dates.get(i));
            // The first threshold above the current amount picks the segment. At or beyond the
            // last threshold the last segment is used, ending at its circle.
            if (selectScore < score || i == dates.size() - 1) {
                Path path2 = new Path();
                path2.moveTo(paddingLeft, lineHeight + 30.0f);
                if (i > 0) {
                    // Example at selectScore 350: i = 2 because 500 is the first threshold above
                    // it, y = 350 - 200 = 150, rate = 150 / 300 = 0.5, so the bar ends at 2.5
                    // intervals, halfway between the circles for 200 and 500. The min keeps
                    // amounts past 20000 at the last circle.
                    double y = Math.min(selectScore, score) - Double.parseDouble(dates.get(i - 1));
                    double rate = y / widthDatas.get(i);
                    double addY = rate * widthInterval;
                    progressEndX = paddingLeft + i * widthInterval + addY;
                    path2.lineTo((float) progressEndX, lineHeight + 30.0f);
                } else {
                    // The first segment runs from zero: selectScore 30 gives 30 / 60 = 0.5
                    // interval, and reaching 60 moves to the next segment, which starts at the
                    // first circle.
                    double y = selectScore;
                    double rate = y / widthDatas.get(i);
                    double addY = rate * widthInterval;
                    progressEndX = paddingLeft + i * widthInterval + addY;
                    path2.lineTo((float) progressEndX, lineHeight + 30.0f);
                    path2.lineTo((float) (paddingLeft + i * widthInterval + selectScore / widthDatas.get(i)), lineHeight + 30.0f);
                }
                final int[] mColorLinear = {Color.parseColor("#febe28"), Color.parseColor("#febe28"), Color.parseColor("#febe28"), Color.parseColor("#febe28"), Color.parseColor("#f64747")};
                // Four equal yellows then red, spaced evenly because positions is null, so the bar
                // stays yellow for three quarters of the gradient length and blends to red in the
                // last quarter. The length is selectScore / 4000 * 730 dp, e.g. 2000 gives 365 dp,
                // and CLAMP keeps red beyond it.
                yellowPaint.setShader(
                        //创建线性渐变
                        new LinearGradient(0, 0, DisplayUtil.dip2px(getContext(), ((selectScore / 4000) * 730)), 0, mColorLinear, null, Shader.TileMode.CLAMP));
                canvas.drawPath(path2, yellowPaint);
                // Only one segment path is drawn, because it always starts at paddingLeft and so
                // covers all the earlier segments.
                break;
            }
        }
    }

    /**
     * 数字画笔初始化
     */
    private void initDataPaint() {
        dataPaint = new Paint();
        dataPaint.setColor(getResources().getColor(R.color.gray_999999));
        dataPaint.setTextSize(DisplayUtil.sp2px(context,12.0f));
        dataPaint.setStrokeWidth(1);
        dataPaint.setAntiAlias(true);
        dataPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 绘制数字
     */
    private void drawDate(Canvas canvas) {
        // The text y comes from the bounds of the second label measured at 20 px, so at least two
        // labels are required; the labels themselves are drawn with dataPaint at 12 sp.
        float textHeight = getTextHeight(20.0f, dates.get(1));
        for (int i = 0; i < dates.size(); i++) {
            Path path = new Path();
            // Centres each label on its circle at (i + 1) intervals, using the text width measured
            // at 12 sp.
            path.moveTo(paddingLeft + i * widthInterval + widthInterval - (getTextWidth(DisplayUtil.sp2px(context,12.0f), dates.get(i))) / 2, textHeight);
            path.lineTo(paddingLeft + i * widthInterval + widthInterval + (getTextWidth(DisplayUtil.sp2px(context,12.0f), dates.get(i))) / 2, textHeight);
            // vOffset 10 moves the text 10 px below the path line.
            canvas.drawTextOnPath(dates.get(i), path, 0, 10, dataPaint);
        }
    }

    /**
     * 圆画笔初始化
     */
    private void initFillPaint() {
        fillPaintWhite = new Paint();
        fillPaintWhite.setColor(getResources().getColor(R.color.color_48ffffff));
        fillPaintWhite.setStrokeWidth(DisplayUtil.dip2px(context,3.0f));
        fillPaintWhite.setAntiAlias(true);
        fillPaintWhite.setStyle(Paint.Style.FILL);
    }

    /**
     * 绘制圆形
     */
    private void drawCircle(Canvas canvas) {
        for (int i = 0; i < dates.size(); i++) {
            float sPointWidth = paddingLeft + i * widthInterval + widthInterval;
            float sPointHeight = lineHeight + 30.0f;
            // The color is reset on each pass because the same paint ends the previous pass white:
            // first the 7 dp translucent ring, then the 3 dp white dot on top of it.
            fillPaintWhite.setColor(getResources().getColor(R.color.color_48ffffff));
            canvas.drawCircle(sPointWidth, sPointHeight, DisplayUtil.dip2px(context,7.0f), fillPaintWhite);
            fillPaintWhite.setColor(getResources().getColor(R.color.white));
            canvas.drawCircle(sPointWidth, sPointHeight, DisplayUtil.dip2px(context,3.0f), fillPaintWhite);
            //画图片

            drawImage(canvas);
        }
    }

    /**
     * 初始化Bitmap图片
     */
    private void initBitmapPaint() {
        mBitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBitPaint.setFilterBitmap(true);//位图过滤
        mBitPaint.setDither(true);//设置抖动
        // The resource must decode to a BitmapDrawable or the cast throws; the bitmap is loaded
        // once and reused on every draw.
        mBitmap = ((BitmapDrawable) getResources().getDrawable(R.mipmap.ic_task_progress_hint)).getBitmap();
    }

    /**
     * X of the filled bar's end, written by drawLine on each frame and read by drawImage; it stays
     * 0 until the first drawLine.
     */
    private double progressEndX;
    private double myCenterX;

    /**
     * 在当前进度位置进行图片绘制
     *
     * @param canvas
     */
    private void drawImage(Canvas canvas) {
        myCenterX = progressEndX - (mBitmap.getWidth() / 2);
        // Centers the bitmap on the bar end at track height: left = progressEndX - width / 2, top
        // = track y - height / 2.
        drawImage(canvas, mBitmap,
                (int) (progressEndX) - (mBitmap.getWidth() / 2),
                (int) (lineHeight + 30.0f) - (mBitmap.getHeight() / 2), mBitmap.getWidth(), mBitmap.getHeight());
    }

    /**
     * 图片绘制到画板的指定位置
     *
     * @param canvas 画板
     * @param blt    要绘制的图片
     * @param x      图片位于画板上的水平位置
     * @param y      图片位于画板上的垂直位置
     * @param w      绘制图片的宽度
     * @param h      绘制图片的高度
     */
    public static void drawImage(Canvas canvas, Bitmap blt, int x, int y,
                                 int w, int h) {
        // Copies the top-left w x h of blt into a w x h box at (x, y), so passing the bitmap's own
        // size draws it unscaled; a null paint draws with default settings.
        Rect src = new Rect();// 图片 >>原矩形
        Rect dst = new Rect();// 图片 >>目标矩形
        // 下面的是原不变动
        src.left = 0;
        src.top = 0;
        src.right = 0 + w;
        src.bottom = 0 + h;
        // 下面的是带缩放（针对dst）
        dst.left = x;
        dst.top = y;
        dst.right = x + w;
        dst.bottom = y + h;
        canvas.drawBitmap(blt, src, dst, null);
    }

    /**
     * 获取文字宽度
     *
     * @return
     */
    private float getTextWidth(float Size, String text) {
        // FontPaint is shared by both measuring methods and created on first use; each call sets
        // its own size because the other method may have changed it.
        if (FontPaint == null) {
            FontPaint = new TextPaint();
        }
        FontPaint.setTextSize(Size);
        return FontPaint.measureText(text);
    }

    /**
     * 获取文字高度
     *
     * @return
     */
    private int getTextHeight(float Size, String text) {
        if (FontPaint == null) {
            FontPaint = new TextPaint();
        }
        FontPaint.setTextSize(Size);
        Rect bounds = new Rect();
        FontPaint.getTextBounds(text, 0, text.length(), bounds);
        // bottom is the descent below the baseline, so the result is the box height plus that
        // descent, e.g. top -15 and bottom 3 give 3 + 18 = 21.
        return bounds.bottom + bounds.height();
    }

}
