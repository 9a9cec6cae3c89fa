/*
 * Clears the app's internal and external cache directories, either after a confirm dialog that
 * shows the current cache size, or together with the stored user info on logout. A single eager
 * instance holds no state. Size and deletion both walk the directory trees recursively, and
 * deletion keeps the top cache directories themselves.
 */
package com.fenrarel.setting.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.format.Formatter;

import com.fenrarel.view.ZalnolixDialog;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.ZalnolixDataUtils;

import java.io.File;

/**
 * 清除缓存：应用的缓存目录（内部和外部存储）；退出账号时连同本地的用户信息一起清掉。
 */
public class CleanUtil {

    private static final CleanUtil INSTANCE = new CleanUtil();

    private CleanUtil() {
    }

    public static CleanUtil getInstance() {
        return INSTANCE;
    }

    /**
     * 询问是否清除缓存（提示里带上缓存大小），确定后清除并提示
     */
    public void initCleanDialog(final Activity activity, String message) {
        // The size is measured once, when the dialog is built, so the message shows the size at
        // that moment.
        String size = Formatter.formatFileSize(activity, cacheSize(activity));
        new ZalnolixDialog.Builder(activity)
                .setMessage(message + "（" + size + "）")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Deletion runs synchronously on the thread that handles the click, before
                        // the toast is shown.
                        cleanCache(activity);
                        ToastUtils.showShortToast(activity, "缓存已清除");
                    }
                })
                .show();
    }

    /**
     * 退出账号：删掉本地的用户信息和缓存
     */
    public void cleanAll(Context context) {
        // A null context is ignored, and nothing is cleared.
        if (context == null) {
            return;
        }
        ZalnolixDataUtils.removeUserInfo(context);
        cleanCache(context);
    }

    private static long cacheSize(Context context) {
        // getExternalCacheDir may return null when external storage is unavailable; size treats
        // null as 0.
        return size(context.getCacheDir()) + size(context.getExternalCacheDir());
    }

    private static void cleanCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long size(File file) {
        if (file == null) {
            return 0;
        }
        // A plain file counts its length, and a directory sums its children recursively. An
        // unreadable directory, where listFiles returns null, counts as 0. For example, a
        // directory holding a 10-byte file and a subdirectory with a 5-byte file gives 15.
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += size(child);
            }
        }
        return total;
    }

    /**
     * 删掉目录里的所有东西，目录本身保留
     */
    private static void deleteContents(File dir) {
        // Children are emptied before delete is called on them, because File.delete removes a
        // directory only when it is empty. Results of delete are not checked, so files that cannot
        // be removed are left in place silently.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteContents(child);
            child.delete();
        }
    }
}
