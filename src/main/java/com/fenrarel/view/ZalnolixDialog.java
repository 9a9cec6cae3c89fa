/*
 * A dialog built from one inflated layout and set up through a nested Builder that stores every
 * option until create. create inflates the layout and sizes the window. It hides the title, the
 * message and each button whose value is null, attaches an optional extra view and wires the
 * button clicks. show reuses the dialog made by the last create, or makes one first. A button
 * click goes to its listener, which must dismiss the dialog itself; with no listener the click
 * dismisses the dialog directly.
 */
package com.fenrarel.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnolix.R;

/**
 * 应用的确认对话框（布局 zalnolix_dialog）：标题、内容、可选的自定义内容视图和左右两个按钮，用 Builder 组装。
 * 按钮不会自己关闭对话框，由监听决定；没有监听的按钮点了就关闭。
 */
public class ZalnolixDialog extends Dialog {

    public ZalnolixDialog(Context context) {
        // Every instance is built with the zalnolixDialog style resource.
        super(context, R.style.zalnolixDialog);
    }

    public static class Builder {

        private final Context mContext;
        private String mTitle;
        private CharSequence mMessage;
        private View mContentView;
        private String mPositiveText;
        private String mNegativeText;
        private DialogInterface.OnClickListener mPositiveListener;
        private DialogInterface.OnClickListener mNegativeListener;
        private View.OnClickListener mContentListener;
        /**
         * Cancelable by default; the flag is applied to the dialog in create.
         */
        private boolean mCancelable = true;
        private float mLineSpacingAdd;
        /**
         * The defaults, 0 extra and a 1x multiplier, leave the message line spacing unchanged
         * unless setLineSpacing is called.
         */
        private float mLineSpacingMult = 1f;
        private ZalnolixDialog mDialog;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        /**
         * 放在内容文字下面的自定义视图（如输入框）
         */
        public Builder setContentView(View view) {
            mContentView = view;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            // Resolves the string resource and delegates, so both overloads fill the same fields.
            return setPositiveButton(mContext.getString(textId), listener);
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(mContext.getString(textId), listener);
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        /**
         * 内容文字的行距，同 TextView.setLineSpacing
         */
        public Builder setLineSpacing(float add, float mult) {
            mLineSpacingAdd = add;
            mLineSpacingMult = mult;
            return this;
        }

        /**
         * 点击内容文字时的监听
         */
        public Builder setContentOnClickListener(View.OnClickListener listener) {
            mContentListener = listener;
            return this;
        }

        public ZalnolixDialog create() {
            final ZalnolixDialog dialog = new ZalnolixDialog(mContext);
            View view = LayoutInflater.from(mContext).inflate(R.layout.zalnolix_dialog, null);
            dialog.setContentView(view);
            // 浮动窗口默认随内容收窄，固定为屏幕宽度的 85%
            dialog.getWindow().setLayout((int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.85f),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setCancelable(mCancelable);

            TextView titleView = (TextView) view.findViewById(R.id.titleTextView);
            titleView.setText(mTitle);
            // Only null hides the title; any non-null string leaves the view visible.
            titleView.setVisibility(mTitle == null ? View.GONE : View.VISIBLE);

            TextView messageView = (TextView) view.findViewById(R.id.contentTextView);
            messageView.setText(mMessage);
            messageView.setVisibility(mMessage == null ? View.GONE : View.VISIBLE);
            messageView.setLineSpacing(mLineSpacingAdd, mLineSpacingMult);
            if (mContentListener != null) {
                messageView.setOnClickListener(mContentListener);
            }

            if (mContentView != null) {
                LinearLayout content = (LinearLayout) view.findViewById(R.id.contentLinearLayout);
                // addView throws for a view that already has a parent, so the view is detached
                // first; this also lets the same view be reused across create calls.
                if (mContentView.getParent() != null) {
                    ((ViewGroup) mContentView.getParent()).removeView(mContentView);
                }
                content.addView(mContentView);
            }

            // A button whose text is null is hidden, so a dialog may show zero, one or two
            // buttons.
            setButton(dialog, (Button) view.findViewById(R.id.positiveButton), mPositiveText, mPositiveListener,
                    DialogInterface.BUTTON_POSITIVE);
            setButton(dialog, (Button) view.findViewById(R.id.negativeButton), mNegativeText, mNegativeListener,
                    DialogInterface.BUTTON_NEGATIVE);
            // Kept so that show displays this dialog; calling create again replaces it.
            mDialog = dialog;
            return dialog;
        }

        private static void setButton(final ZalnolixDialog dialog, Button button, String text,
                                      final DialogInterface.OnClickListener listener, final int which) {
            // Visibility depends on the text alone: a listener without text has no effect, because
            // the method returns before any click handler is set.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener the dialog stays open until the listener dismisses it; which
                    // is BUTTON_POSITIVE or BUTTON_NEGATIVE, so one listener can serve both
                    // buttons.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }

        /**
         * 显示 create 做好的对话框（还没有就先做一个）
         */
        public ZalnolixDialog show() {
            // Builds only when create has never been called, so options changed after create do
            // not reach the dialog shown here.
            if (mDialog == null) {
                create();
            }
            mDialog.show();
            return mDialog;
        }
    }
}
