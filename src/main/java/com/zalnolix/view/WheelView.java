/*
 * Adds nothing to com.zalnolix.wheel_widget.WheelView; it only forwards the two constructors,
 * giving the same wheel a type in this package.
 */
package com.zalnolix.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * view 包里的滚轮（OnWheelChangedListener / OnWheelScrollListener 以它为参数），与 wheel_widget 的滚轮相同。
 */
public class WheelView extends com.zalnolix.wheel_widget.WheelView {

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
