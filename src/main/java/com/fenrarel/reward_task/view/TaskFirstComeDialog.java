/*
 * Shows a full-screen guide dialog from layout_pop_task_guide_dialog that closes on a tap on its
 * root view. Both constructors run init, which sets the content view, and then setLayout, which
 * stretches the window to the parent's size; the one-argument constructor uses
 * dialog_default_style.
 */
package com.fenrarel.reward_task.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnolix.R;

public class TaskFirstComeDialog extends Dialog {
    private Context mContext;

    public TaskFirstComeDialog(Context context) {
        super(context, R.style.dialog_default_style);
        mContext = context;
        init();
        setLayout();
    }

    public TaskFirstComeDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        init();
        setLayout();

    }

    private void setLayout() {

        // The changed attributes must be written back with setAttributes for the new size to
        // apply.
        WindowManager.LayoutParams Params = getWindow().getAttributes();
        Params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        Params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(Params);

    }

    private TextView guideTip;
    private ImageView tvTopleftImg;

    private void init() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View main_view = inflater.inflate(R.layout.layout_pop_task_guide_dialog, null);
        // A tap that reaches the root view dismisses the dialog at once, without an animation.
        main_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        setContentView(main_view);
    }
}
