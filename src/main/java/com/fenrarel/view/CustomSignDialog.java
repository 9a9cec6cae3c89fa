/*
 * Dialog that shows the sign layout stretched to full screen and closes when its content is
 * tapped. Each constructor sets the content first and then applies the full-screen window size.
 */
package com.fenrarel.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.zalnolix.R;

public class CustomSignDialog extends Dialog {

    private Context mContext;

    public CustomSignDialog(Context context) {
        super(context, R.style.dialog_default_style);
        this.mContext = context;
        init();
        setLayout();
    }

    public CustomSignDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        init();
        setLayout();
    }

    /**
     * Sets the window's width and height to MATCH_PARENT so the content covers the whole screen.
     */
    private void setLayout() {
        // 全屏显示
        WindowManager.LayoutParams Params = this.getWindow().getAttributes();

        Params.width = WindowManager.LayoutParams.MATCH_PARENT;
        Params.height = WindowManager.LayoutParams.MATCH_PARENT;

        this.getWindow().setAttributes(Params);
    }

    private void init() {
        // LayoutInflater.from returns the same inflater service that the guide dialog fetches
        // through getSystemService.
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        View mainview = mInflater.inflate(R.layout.layout_pop_sign_dialog, null);

        mainview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismiss is called only while the dialog is showing, so taps that arrive after it
                // has closed do nothing.
                if (isShowing()) {
                    dismiss();
                }
            }
        });

        setContentView(mainview);
    }

    public void setMessage(String info) {
    }

}
