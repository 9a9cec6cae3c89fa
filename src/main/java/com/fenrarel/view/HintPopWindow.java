/*
 * A full-screen popup that shows a message. Both constructors call init, which inflates the
 * layout, puts msg into tv_hint and sizes the window to match its parent. When the layout contains
 * rl_hint, init also makes the popup close on a touch outside it or a tap on the cancel icon, and
 * gives it a translucent dark backdrop.
 */
package com.fenrarel.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnolix.R;

/**
 * 提示气泡PopupWindow
 *
 */

public class HintPopWindow extends PopupWindow {
    /**
     * 显示提示信息提示框
     */
    private RelativeLayout waitShowPopupWindowRL;

    private Context mContext;

    private TextView hintTextView;
    private String msg;

    public HintPopWindow(Context context, String message) {
        super(context);

        mContext = context;
        msg = message;
        init();
    }

    /**
     * msg is never assigned here, so init sets the hint text from a null field.
     */
    public HintPopWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public void init() {
        View menuView = View.inflate(mContext,
                R.layout.popupwindow_hint_myaccount, null);

        hintTextView = (TextView) menuView.findViewById(R.id.tv_hint);
        hintTextView.setText(msg);
        setContentView(menuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        waitShowPopupWindowRL = (RelativeLayout) menuView.findViewById(R.id.rl_hint);

        // Without rl_hint, the backdrop, outside-touch and cancel handling are all skipped.
        if (waitShowPopupWindowRL != null) {
            setOutsideTouchable(true);
            // An alpha byte of 0x99 is 153/255, about 60% opaque black.
            setBackgroundDrawable(new ColorDrawable(0x99000000));

            // Zero selects no animation on show and dismiss.
            setAnimationStyle(0);

            ImageView hintCancelImageView = (ImageView) waitShowPopupWindowRL.findViewById(R.id.iv_hint_cancel);

            hintCancelImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }
}
