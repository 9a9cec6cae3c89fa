/*
 * Applies the font from FontCustom.getFont in every constructor, keeping the theme's typeface when
 * it returns null.
 */
package com.zalnolix.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button 使用应用的自定义字体（FontCustom）；没有自定义字体时保持系统字体。
 */
public class CustomButton extends Button {

    public CustomButton(Context context) {
        super(context);
        init(context);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        Typeface typeface = FontCustom.getFont(context);
        if (typeface != null) {
            // Calling the one-argument setTypeface after the super constructor overrides any
            // typeface or style set by XML attributes.
            setTypeface(typeface);
        }
    }
}
