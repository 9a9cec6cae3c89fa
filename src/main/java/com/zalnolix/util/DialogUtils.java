/*
 * Builds, but does not show, a no-network alert that cannot be cancelled and whose one button only
 * closes it. A null context returns null, so callers must check the result.
 */
package com.zalnolix.util;

import android.app.AlertDialog;
import android.content.Context;

import com.zalnolix.R;

public class DialogUtils {

	/**
	 * 获取无网络对话框
	 * @param context
	 * @return
	 */
	public static AlertDialog getNotInternet(Context context) {
		return context != null ? new AlertDialog.Builder(context,R.style.dialogTheme)
		 .setTitle("提示")
		 .setMessage("请检查您的网络")
		 .setCancelable(false)
		 .setPositiveButton("确定", null)
		 .create() : null;
	}
}
