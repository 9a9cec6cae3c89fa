/*
 * RadioButton subclass whose three constructors only forward their arguments to the matching
 * RadioButton constructors; it adds no behaviour of its own.
 */
package com.zalnolix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class WealthRadionButton extends RadioButton
{
    public WealthRadionButton(Context context)
    {
        super(context);
    }

    public WealthRadionButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public WealthRadionButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
}
