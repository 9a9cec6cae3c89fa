/*
 * Base fragment that gives subclasses a shared progress dialog, a login-expired dialog and toast
 * helpers. Server replies are parsed into StockOperation and turned into a message posted to
 * mainHandler, which shows a short toast for what 1 and a long toast for what 2 while the fragment
 * is attached. Both dialogs are created on first use and reused afterwards, and each dialog step
 * passes any exception to ErrorUtils instead of throwing.
 */
package com.fenrarel.hq.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenrarel.utils.ErrorUtils;
import com.zalnolix.entity.StockOperation;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.widget.LoginInvalidDialog;

public class BaseViewPagerFragment extends Fragment {

    protected Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, so
     * messages posted from other threads are handled on that thread.
     */
    protected Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                // obj must be the text to show. A null or empty text, or a fragment with no
                // activity, makes both cases show nothing.
                String showMsg = (String) msg.obj;
                switch (msg.what) {
                    case 1:
                        if (getActivity() != null && !TextUtils.isEmpty(showMsg)) {
                            ToastUtils.showShortToast(getActivity(), showMsg);
                        }
                        break;
                    case 2:
                        if (getActivity() != null && !TextUtils.isEmpty(showMsg)) {
                            ToastUtils.showLongToast(getActivity(), showMsg);
                        }
                        break;

                    default:
                        break;
                }
            }
        }
    };

    private AlertDialog loginInvalidDialog = null;

    /**
     * Created once on the first dialogShow and reused, so repeated calls never stack a second
     * dialog.
     */
    private ProgressDialog progress;

    /**
     * 弹出对话框
     */
    protected synchronized void dialogShow() {
        try {
            if (progress == null) {
                progress = new ProgressDialog(getActivity());
                progress.setMessage("请稍候……");
                progress.setIndeterminate(true);
                // Neither the back key nor a touch outside closes it; only dialogDismiss does, so
                // each dialogShow needs a matching dismiss, error paths included.
                progress.setCancelable(false);
                progress.setCanceledOnTouchOutside(false);
            }

            if (progress != null && !progress.isShowing()) {
                progress.show();
            }
        } catch (Exception e) {
            ErrorUtils.uploadException(getActivity(), "显示对话框异常...", e);
        }
    }

    /**
     * 关闭对话框
     */
    protected synchronized void dialogDismiss() {
        try {
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }
        } catch (Exception e) {
            ErrorUtils.uploadException(getActivity(), "关闭对话框异常...", e);
        }
    }

    /**
     * 返回值的提示,异常情况
     */
    public void showLongToast(String responseJson) {
        // Stays null when Gson throws or when the input is null, and that sends the method to the
        // generic failure text below.
        StockOperation root = null;
        try {
            if (gson != null) {
                root = gson.fromJson(responseJson, StockOperation.class);
            }
        } catch (Exception e) {
            ErrorUtils.uploadException(getActivity(), "showLongToast.content ->" + responseJson, e);
        }

        if (root != null && root.success) {
            // A success whose errorMsg is blank, such as one of only spaces, falls back to the
            // generic success text.
            if (root.errorMsg == null || root.errorMsg.trim().length() == 0) {
                mainHandler.obtainMessage(2, "操作成功...").sendToTarget();
            } else {
                mainHandler.obtainMessage(2, root.errorMsg).sendToTarget();
            }
        } else if (root != null) {
            // On failure the server text is sent as it is; if it is null or empty, the handler
            // drops it and no toast appears.
            mainHandler.obtainMessage(2, root.errorMsg).sendToTarget();
        } else {
            mainHandler.obtainMessage(2, "操作失败...").sendToTarget();
        }
    }

    /**
     * 返回值的提示,异常情况
     */
    public void showShortToast(String responseJson) {
        // Parses and branches the same way as showLongToast, but the success and server-error
        // cases post what 1 for a short toast.
        StockOperation root = null;
        try {
            if (gson != null) {
                root = gson.fromJson(responseJson, StockOperation.class);
            }
        } catch (Exception e) {
            ErrorUtils.uploadException(getActivity(), "showShortToast.content ->" + responseJson, e);
        }


        if (root != null && root.success) {
            if (root.errorMsg == null || root.errorMsg.trim().length() == 0) {
                mainHandler.obtainMessage(1, "操作成功...").sendToTarget();
            } else {
                mainHandler.obtainMessage(1, root.errorMsg).sendToTarget();
            }
        } else if (root != null) {
            mainHandler.obtainMessage(1, root.errorMsg).sendToTarget();
        } else {
            mainHandler.obtainMessage(2, "操作失败...").sendToTarget();
        }
    }


    /**
     * 弹出失效提示
     *
     * @param message 提示内容
     */
    protected void showLoginOther(String message) {
        try {
            // The dialog is built once; later calls reuse the same instance.
            if (loginInvalidDialog == null) {
                loginInvalidDialog = new LoginInvalidDialog(getActivity()).create();
            }

            // If the dialog is already showing, the new message is not applied and the earlier
            // text stays.
            if (loginInvalidDialog != null && !loginInvalidDialog.isShowing()) {
                loginInvalidDialog.setMessage(message);
                loginInvalidDialog.show();
            }
        } catch (Exception e) {
            ErrorUtils.uploadException(getActivity(), "弹出失效提示异常.", e);
        }
    }

    /******************** 气泡显示方法 *********/

    /**
     * 长时间显示Toast
     */
    public void makeLongToast(String text) {
        // Unlike the Handler path, this calls ToastUtils directly, with no check that the fragment
        // is attached or that the text is not empty.
        ToastUtils.showLongToast(getActivity(), text);
    }

    /**
     * 短时间显示Toast
     */
    public void makeShortToast(String text) {
        ToastUtils.showShortToast(getActivity(), text);
    }
}
