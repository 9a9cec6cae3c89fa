package com.zalnolix.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.zalnolix.util.DisplayUtil;

/**
 * CheckBox whose left padding grows by 26 dp on API 16 and below, so the text clears the button
 * drawable.
 */
public class QuestionCheckBox extends CheckBox
{
    public QuestionCheckBox(Context context)
    {
        super(context);
    }

    public QuestionCheckBox(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public QuestionCheckBox(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * On API 16 and below the left drawable is not included in the left padding,
     * so extra space is added to keep the text from overlapping it.
     */
    @Override
    public int getCompoundPaddingLeft()
    {
        int leftPadding = super.getCompoundPaddingLeft();
        if (QuestionCheckBox.getAndroidOSVersion() <= 16)
        {
            // The dp value is converted to pixels with the screen density, so the added space
            // scales with the display.
            leftPadding += DisplayUtil.dip2px(26.0F, getResources().getDisplayMetrics().density);
        }

        return leftPadding;
    }

    /**
     * Returns the running API level from Build.VERSION.SDK_INT; 0 is the fallback.
     */
    public static int getAndroidOSVersion()
    {
        int osVersion;
        try
        {
            osVersion = Integer.valueOf(Build.VERSION.SDK_INT);
        } catch (NumberFormatException e)
        {
            osVersion = 0;
        }

        return osVersion;
    }
}
