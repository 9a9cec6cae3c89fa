/*
 * Adds nothing of its own: each of its three constructors passes its arguments straight to
 * com.zalnolix.view.RoundImageView, so layouts that use this class name get the same view.
 */
package com.zalnolix.country.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 国家模块布局里用的圆形头像，与 com.zalnolix.view.RoundImageView 相同。
 */
public class RoundImageView extends com.zalnolix.view.RoundImageView {

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
