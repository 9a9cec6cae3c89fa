/*
 * Base fragment with shared UI helpers: a Handler that shows posted text as a short toast (what 1)
 * or a long toast (what 2), a progress dialog created on first use, a reused login-invalid dialog,
 * and parsing of server replies into StockOperation to pick the toast text. showLongToast and
 * showShortToast parse with the shared gson and post the chosen text to mainHandler, which shows
 * it only while the fragment is attached. onDestroy cancels pending HTTP requests for the host
 * activity.
 */
package com.fenrarel.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenrarel.utils.ErrorUtils;
import com.zalnolix.SBaseFragment;
import com.zalnolix.entity.StockOperation;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.http.ZalnolixAsyncHttp;
import com.zalnolix.widget.LoginInvalidDialog;

public class BaseFragment extends SBaseFragment {

    //刷新
    public static final int REFRESH = 100;
    //加载更多
    public static final int LOAD_MORE = 101;
    public int mLoadType = REFRESH;

    protected Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    /**
     * Created without an explicit Looper, so it binds to the thread that constructs the fragment,
     * and messages posted from any thread are handled there; msg.obj must be a String or the cast
     * fails.
     */
    protected Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null)
                return;
            String showMsg = (String) msg.obj;
            switch (msg.what) {
                case 1:
                    // Skips a detached fragment and null or empty text, so a failure reply with no
                    // errorMsg shows no toast.
                    if (getActivity() != null && !TextUtils.isEmpty(showMsg)) {
                        //toast
                        ToastUtils.showShortToast(getActivity(), showMsg);
                    }
                    break;
                case 2:
                    if (getActivity() != null && !TextUtils.isEmpty(showMsg)) {
                        //toast
                        ToastUtils.showLongToast(getActivity(), showMsg);
                    }
                    break;
            }
        }
    };

    /**
     * 进度框
     */
    private ProgressDialog progress;

    /**
     * 显示加載中的对话框
     */
    protected synchronized void dialogShow() {
        // Synchronized with dialogDismiss so both use the one dialog without overlapping; it is
        // not cancelable by back or an outside touch, so it stays until dialogDismiss closes it.
        try {
            if (progress == null) {
                progress = new ProgressDialog(getActivity());
                progress.setMessage("请稍候……");
                progress.setIndeterminate(true);
                progress.setCancelable(false);
                progress.setCanceledOnTouchOutside(false);
            }

            if (progress != null && !progress.isShowing()) {
                progress.show();
            }
        } catch (Exception e) {
            // Any exception, such as showing after the activity has gone, is reported instead of
            // thrown.
            ErrorUtils.uploadException(getActivity(), "显示对话框异常...", e);
        }
    }

    /**
     * 关闭加載中的对话框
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
     * 显示长吐司
     */
    public void showLongToast(String content) {
        // Stays null when content is not valid JSON for StockOperation; Gson also returns null for
        // null or empty input.
        StockOperation stockOperation = null;
        try {
            if (gson != null)
                stockOperation = gson.fromJson(content, StockOperation.class);
        } catch (Exception e) {
            ErrorUtils.uploadException(getActivity(), "showLongToast.content ->" + content, e);
        }

        // Success with a blank errorMsg shows a generic success text, and success with text shows
        // that text. A parsed failure shows its errorMsg as is, and unparseable content shows a
        // generic failure text.
        if (stockOperation != null && stockOperation.success) {
            if (stockOperation.errorMsg != null && stockOperation.errorMsg.trim().length() != 0) {
                //需要显示提示语
                mainHandler.obtainMessage(2, stockOperation.errorMsg).sendToTarget();
            } else {
                //请求成功，没有错误提示
                mainHandler.obtainMessage(2, "操作成功...").sendToTarget();
            }
        } else {
            if (stockOperation != null) {

                mainHandler.obtainMessage(2, stockOperation.errorMsg).sendToTarget();
            } else {
                //请求失败
                mainHandler.obtainMessage(2, "操作失败...").sendToTarget();
            }
        }
    }

    /**
     * 显示短吐司
     */
    public void showShortToast(String content) {
        // Same choice of text as showLongToast, but the success and parsed-failure cases post what
        // 1 for a short toast.
        StockOperation stockOperation = null;
        try {
            if (gson != null)
                stockOperation = gson.fromJson(content, StockOperation.class);
        } catch (Exception e) {
            ErrorUtils.uploadException(getActivity(), "showShortToast.content ->" + content, e);
        }

        if (stockOperation != null && stockOperation.success) {
            if (stockOperation.errorMsg != null && stockOperation.errorMsg.trim().length() != 0) {
                //需要显示提示语
                mainHandler.obtainMessage(1, stockOperation.errorMsg).sendToTarget();
            } else {
                //请求成功，没有错误提示
                mainHandler.obtainMessage(1, "操作成功...").sendToTarget();
            }
        } else {
            if (stockOperation != null) {

                mainHandler.obtainMessage(1, stockOperation.errorMsg).sendToTarget();
            } else {
                //请求失败
                mainHandler.obtainMessage(2, "操作失败...").sendToTarget();
            }
        }
    }

    /**
     * 吐司显示
     */
    public void makeLongToast(String text) {
        ToastUtils.showLongToast(getActivity(), text);
    }

    /**
     * 吐司显示
     */
    public void makeShortToast(String text) {
        ToastUtils.showShortToast(getActivity(), text);
    }

    /**
     * 登出弹出框
     */
    private AlertDialog loginInvalidDialog = null;

    /**
     * 当前用户在其他地方登录 退出登录
     */
    protected void showLoginOther(String message) {
        try {
            // Built once and reused; a call while it is already showing is ignored, so its message
            // is not replaced.
            if (loginInvalidDialog == null) {
                loginInvalidDialog = new LoginInvalidDialog(getActivity()).create();
            }

            if (loginInvalidDialog != null && !loginInvalidDialog.isShowing()) {
                loginInvalidDialog.setMessage(message);
                loginInvalidDialog.show();
            }

        } catch (Exception e) {

            ErrorUtils.uploadException(getActivity(), "弹出失效提示异常.", e);
        }
    }

    /**
     * Cancels pending requests using the host activity as the key.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消当前activity网络请求
        ZalnolixAsyncHttp.cancelRequests(getActivity());
    }
}
