/*
 * Dialog that shows the guide layout stretched to full screen and closes when its content is
 * tapped. Each constructor sets the content view first and then widens the window to match its
 * parent in both directions.
 */
package com.fenrarel.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnolix.R;

public class CustomGuidePersonDialog extends Dialog {

	private Context mContext;

	private TextView guideTip;

	private ImageView tvTopleftImg;

	public CustomGuidePersonDialog(Context context) {
		// Uses the dialog_default_style theme. The second constructor lets the caller choose the
		// theme instead.
		super(context, R.style.dialog_default_style);
		this.mContext = context;
		init();
		setLayout();
	}

	public CustomGuidePersonDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
		init();
		setLayout();
	}

	private void setLayout() {
		// 全屏显示
		WindowManager.LayoutParams Params = this.getWindow().getAttributes();
		Params.width = WindowManager.LayoutParams.MATCH_PARENT;
		Params.height = WindowManager.LayoutParams.MATCH_PARENT;
		this.getWindow().setAttributes(Params);
	}

	private void init() {
		LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mainview = mInflater.inflate(R.layout.layout_pop_guide_dialog, null);
		// The listener is on the root view, so a tap anywhere on the content dismisses the dialog,
		// unless a child view consumes the tap.
		mainview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		setContentView(mainview);
	}

}
