/*
 * Image span that centres its drawable on the text's vertical midpoint. getSize reshapes the line
 * metrics around that midpoint, and draw translates the drawable to the middle of the line box.
 */
package com.fenrarel.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 与文字竖直居中对齐的图片 span（ImageSpan 默认按基线或底部对齐）。
 */
public class VerticalImageSpan extends ImageSpan {

    public VerticalImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect rect = getDrawable().getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fontFm = paint.getFontMetricsInt();
            int fontHeight = fontFm.descent - fontFm.ascent;
            int center = fontFm.ascent + fontHeight / 2;
            // Example: ascent -28 and descent 8 give fontHeight 36 and center -10; a 20-pixel-high
            // drawable then sets ascent -20 and descent 0. The line grows only if the image is
            // taller than the text.
            fm.ascent = fm.top = center - rect.height() / 2;
            fm.descent = fm.bottom = center + rect.height() / 2;
        }
        // The span's width is the right edge of the drawable bounds, which equals the width when
        // the bounds start at 0.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        // Centres the drawable in the line box, e.g. top 0, bottom 40 and an image 20 high give an
        // offset of 10.
        int transY = (top + bottom - drawable.getBounds().height()) / 2;
        // save and restore keep this translate from moving anything drawn after the span.
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
