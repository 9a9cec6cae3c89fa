/*
 * Dialog with a title, a message, a container for extra red hint lines, and confirm and cancel
 * buttons, all built from R.layout.zalnolix_dialog. Both constructors inflate the layout and wire
 * the buttons in init, and showDialog fills in the texts and shows the dialog. Either button
 * dismisses the dialog and then passes the clicked button to the single listener from
 * setOnClickListener, which can tell the buttons apart by the view it receives.
 */
package com.fenrarel.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrarel.utils.DisplayUtil;
import com.zalnolix.R;

public class XDialog extends Dialog {

    private Context mContext;
    private LinearLayout mLinearLayout;
    private TextView mTitle, mMessage;
    private View mView;
    private Button btConfirm, btCancel;
    /**
     * Shared by both buttons; it may be null, in which case a tap only dismisses.
     */
    private View.OnClickListener mOnClickListener;

    public void setOnClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
    }

    public XDialog(Context context) {
        // Without a theme argument it uses R.style.zalnolixDialog.
        super(context, R.style.zalnolixDialog);
        mContext = context;
        init();
    }

    public XDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        init();
    }

    private void init() {
        // Inflated without a parent; the view gets one only when setContentView attaches it.
        mView = LayoutInflater.from(mContext).inflate(R.layout.zalnolix_dialog, null);
        setContentView(mView);
        mTitle = (TextView) mView.findViewById(R.id.titleTextView);
        mMessage = (TextView) mView.findViewById(R.id.contentTextView);
        mLinearLayout = (LinearLayout) mView.findViewById(R.id.contentLinearLayout);
        btConfirm = (Button) mView.findViewById(R.id.positiveButton);
        btCancel = (Button) mView.findViewById(R.id.negativeButton);
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(v);
                }
            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(v);
                }
            }
        });
    }

    /**
     * Title and message are replaced on every call, but hint lines added by addRedTextHint stay.
     */
    public void showDialog(String title, String message) {
        mTitle.setText(title);
        mMessage.setText(message);
        show();
    }

    /**
     * Appends a 12sp red line under the content with 10dp top padding. Each call adds another
     * line, and nothing here removes them.
     */
    public void addRedTextHint(String str) {
        TextView textView = new TextView(mContext);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textView.setPadding(0, DisplayUtil.dip2px(mContext, 10), 0, 0);
        textView.setText(str);
        textView.setTextSize(12);
        textView.setTextColor(mContext.getResources().getColor(R.color.red_ff3366));
        mLinearLayout.addView(textView);
    }
}
