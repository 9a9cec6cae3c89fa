/*
 * Shows short or long toasts through one private helper that skips the call entirely when context
 * is null.
 */
package com.zalnolix.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 吐司提示。context 为空时（例如 Fragment 已经离开 Activity）什么也不显示。
 */
public class ToastUtils {

    public static void showShortToast(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    private static void show(Context context, String text, int duration) {
        if (context == null) {
            return;
        }
        // Toast.makeText needs a thread with a Looper, normally the main thread.
        Toast.makeText(context, text, duration).show();
    }
}
