/*
 * Shows a comment input dialog whose send label turns dark while the input has text and gray while
 * it is empty. Tapping send trims the text. If the text is nonempty and a listener is registered,
 * it is passed to OnClickListener.onClickComment and the dialog dismisses; otherwise a toast says
 * the content cannot be empty. Tapping the layout's background container dismisses without
 * sending.
 */
package com.fenrarel.reward_task.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnolix.R;
import com.zalnolix.util.ToastUtils;

public class ReplyDialogFragment extends DialogFragment{

    private OnClickListener mOnClickListener;
    private EditText et_comment_popup;
    private TextView tv_send;
    private LinearLayout ll_background_dialog;

    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate because it must be in place before the dialog window is
        // built.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo_Light_DialogWhenLarge_NoActionBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.reply_window_layout, null);
        // A color of 0 is fully transparent ARGB, so only the inflated layout's own background is
        // visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        initView(view);
        // initEvent must follow initView because it attaches listeners to the views that initView
        // looks up.
        initEvent();
        return view;
    }

    private void initView(View view) {
        tv_send = (TextView) view.findViewById(R.id.tv_send);
        et_comment_popup = (EditText) view.findViewById(R.id.et_input);
        ll_background_dialog = (LinearLayout) view.findViewById(R.id.ll_background_dialog);
    }

    private void initEvent() {
        //编辑框内容改变的监听
        et_comment_popup.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (tv_send != null) {
                    // Only the label color changes; sending is still checked separately on click.
                    if (!TextUtils.isEmpty(s)) {
                        tv_send.setTextColor(getResources().getColor(R.color.color_333333));
                    } else {
                        tv_send.setTextColor(getResources().getColor(R.color.color_999999));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 发送
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Whitespace-only input counts as empty after trim, and a missing listener also
                // leads to the same toast.
                if (!TextUtils.isEmpty(et_comment_popup.getText().toString().trim()) && mOnClickListener != null) {
                        mOnClickListener.onClickComment(et_comment_popup.getText().toString().trim());
                        dismiss();
                } else {
                    ToastUtils.showLongToast(getActivity(),"内容不能为空");
                }
            }
        });

        // The background container fills the area around the input, so tapping it closes the
        // dialog and discards the text.
        ll_background_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public interface OnClickListener {
        void onClickComment(String content);
    }

}
