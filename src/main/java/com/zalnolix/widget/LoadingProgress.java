/*
 * Modal loading dialog built in code: a vertical layout with a rounded, translucent dark
 * background holds a spinner above a message TextView. The message stays hidden until a show call
 * reveals it, and the no-argument show reveals it only when setMessage has left non-empty text.
 */
package com.zalnolix.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalnolix.R;
import com.zalnolix.util.DisplayUtil;

/**
 * 加载中的对话框：深色圆角底上一个转圈，下面可带一行提示文字。
 */
public class LoadingProgress extends Dialog {

    private TextView mMessageView;

    public LoadingProgress(Context context) {
        super(context, R.style.dialog_default_style);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = DisplayUtil.dip2px(context, 20);
        layout.setPadding(padding, padding, padding, padding);
        layout.setMinimumWidth(DisplayUtil.dip2px(context, 100));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(DisplayUtil.dip2px(context, 8));
        layout.setBackground(background);
        layout.addView(new ProgressBar(context));
        mMessageView = new TextView(context);
        mMessageView.setTextColor(Color.WHITE);
        mMessageView.setPadding(0, DisplayUtil.dip2px(context, 10), 0, 0);
        // Hidden by default, so a spinner with no message has no blank text row under it.
        mMessageView.setVisibility(View.GONE);
        layout.addView(mMessageView);
        setContentView(layout);
        // Touches outside the dialog do not dismiss it.
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String message) {
        // Sets only the text; whether it is visible is decided at the next show call.
        mMessageView.setText(message);
    }

    @Override
    public void show() {
        show(!TextUtils.isEmpty(mMessageView.getText()));
    }

    /**
     * showMessage 为 false 时只有转圈，不显示提示文字。
     */
    public void show(boolean showMessage) {
        mMessageView.setVisibility(showMessage ? View.VISIBLE : View.GONE);
        super.show();
    }
}
