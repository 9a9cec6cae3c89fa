/*
 * Draws a fixed list-row look straight onto the canvas. A resource bitmap icon sits 18dp from the
 * left edge and is centred vertically. A dark grey 16sp title starts 12dp right of the icon, just
 * above the vertical middle, and a lighter grey 14sp "0" is drawn one title-line height below it.
 * Sizes go through DisplayUtil's dp and sp conversions, and each draw pass decodes the bitmap and
 * builds its paints anew.
 */
package com.fenrarel.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.fenrarel.utils.DisplayUtil;
import com.zalnolix.R;

/**
 * <p>
 * 自绘控件是通过重写onDraw(Canvas canvas)控件进行绘制的，能够实现个性化效果。
 */
public class CustomItemVIew extends View {

    public CustomItemVIew(Context context) {
        super(context);
    }

    public CustomItemVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomItemVIew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(21)
    public CustomItemVIew(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制左边图标
        Bitmap showImage = NBSBitmapFactoryInstrumentation.decodeResource(this.getResources(), R.mipmap.balance);
        //控件左边部分位置
        int left = DisplayUtil.dip2px(this.getContext(), 18);
        //控件上下居中，指定图片左边上边界
        int top = this.getHeight() / 2 - showImage.getHeight() / 2;
        // 在画布上绘图
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawBitmap(showImage, left, top, paint);
        // 绘制标题
        // 字体大小，16sp为预设值
        int contextFontSize = DisplayUtil.sp2px(this.getContext(), 16);
        // 在画布上绘制字体
        Paint contextPaint = new Paint();
        // 设定文字颜色
        contextPaint.setColor(Color.parseColor("#666666"));
        // 设定文字字体大小
        contextPaint.setTextSize(contextFontSize);
        //设置文字绘制从左到右的对其方式
        contextPaint.setTextAlign(Paint.Align.LEFT);
        // 文字距离左边超出图标一点点距离
        int contextLeft = left + showImage.getWidth() + DisplayUtil.dip2px(this.getContext(), 12);
        // 控件上下居中，确定标题文字的视觉中心，底部的y坐标
        int baseline = this.getHeight() / 2 - DisplayUtil.dip2px(this.getContext(), 2);
        // 上下居中
        canvas.drawText("糖罐账户", contextLeft, baseline, contextPaint);

        // 绘制次标题
        Paint tailPaint = new Paint();
        tailPaint.setColor(Color.parseColor("#999999"));
        tailPaint.setTextSize(DisplayUtil.sp2px(this.getContext(), 14));
        // 设置左对齐
        contextPaint.setTextAlign(Paint.Align.LEFT);
        // The second line's baseline is offset by getFontHeight of the 16sp title size, not the
        // 14sp size of the paint used here, so the gap follows the title's line height.
        canvas.drawText("0", contextLeft, baseline + getFontHeight(contextFontSize), tailPaint);
    }

    /**
     * 通过系统方法获取字体的高度
     *
     * @param fontSize 目标字体的字体大小
     * @return 字体高度
     */
    public int getFontHeight(float fontSize) {
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Ascent is negative and descent positive, so their difference is the full line height;
        // ceil rounds up, e.g. ascent -14.8 and descent 3.9 give 18.7, returned as 19.
        return (int) Math.ceil(fm.descent - fm.ascent);
    }
}
