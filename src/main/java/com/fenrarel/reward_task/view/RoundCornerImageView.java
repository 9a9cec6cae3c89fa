/*
 * Rounded-corner preview image for uploaded pictures; every constructor only forwards its
 * arguments to the parent view, so drawing and attribute handling all come from the parent class.
 */
package com.fenrarel.reward_task.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 发布任务页上传图片的预览：圆角图片，画法同 com.zalnolix.view.RoundCornerImageView。
 */
public class RoundCornerImageView extends com.zalnolix.view.RoundCornerImageView {

    public RoundCornerImageView(Context context) {
        super(context);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
