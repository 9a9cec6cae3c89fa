/*
 * Base screen that owns a loading dialog and a login-invalid dialog, builds each one the first
 * time it is needed and reuses it afterwards. It also wires the shared title bar and back button.
 * A home-key receiver is registered in onCreate and unregistered in onDestroy, so a subclass that
 * overrides either must call super to keep the pair balanced. On destroy it also closes the
 * loading dialog and cancels this screen's requests before handing off to the parent class.
 */
package com.zalnolix;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fenrarel.utils.ErrorUtils;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.http.ZalnolixAsyncHttp;
import com.zalnolix.widget.LoadingProgress;
import com.zalnolix.widget.LoginInvalidDialog;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 大多数界面的基类。提供加载对话框、吐司、顶部标题栏（titletextview 标题、top_left_imageview 返回）、
 * 身份失效对话框；收到全局退出事件（"com.zalnolix.activity.exit"，内容 "ALL"）时关闭自己；
 * 按下 Home 键时回调 onHomePressed()。销毁时取消本界面发出的网络请求。
 */
public class BaseActivity extends SBaseActivity {

    /**
     * 加载对话框
     */
    private LoadingProgress loadingProgress;

    /**
     * 身份失效对话框
     */
    private AlertDialog loginInvalidDialog = null;

    /**
     * 系统在按下 Home 键时发出 ACTION_CLOSE_SYSTEM_DIALOGS，reason 为 "homekey"
     */
    private final BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The same broadcast is sent when system dialogs close for other reasons, so only the
            // "homekey" reason triggers the callback. Putting the literal first means an intent
            // without the extra simply compares false.
            if ("homekey".equals(intent.getStringExtra("reason"))) {
                onHomePressed();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A subclass that skips super.onCreate but still reaches super.onDestroy makes
        // unregisterReceiver throw IllegalArgumentException, because nothing was registered.
        registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    /**
     * 按下 Home 键、应用退到后台时调用，子类按需覆盖
     */
    public void onHomePressed() {
    }

    /**
     * 全局退出：内容为 "ALL" 时关闭本界面
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "com.zalnolix.activity.exit")
    public void exitApp(String exitType) {
        // Any other value, including null, is ignored and the screen stays open.
        if ("ALL".equals(exitType)) {
            finish();
        }
    }

    /**
     * 显示加载对话框，已显示时不重复弹出
     */
    protected void dialogShow() {
        dialogShow(null);
    }

    /**
     * 显示带提示文字的加载对话框；message 为空时保留对话框原来的文字
     */
    protected void dialogShow(String message) {
        try {
            // Created on first use and kept for the activity's life, so a message set once is
            // still shown by later calls that pass no text.
            if (loadingProgress == null) {
                loadingProgress = new LoadingProgress(this);
            }
            if (!TextUtils.isEmpty(message)) {
                loadingProgress.setMessage(message);
            }
            // However many show calls overlap, only one dialog is up, so a single dismiss closes
            // it.
            if (!loadingProgress.isShowing()) {
                loadingProgress.show();
            }
        } catch (Exception e) {
            // Showing a dialog can throw, for example once the activity's window is gone. The
            // failure is reported instead of crashing the screen.
            ErrorUtils.uploadException(this, "显示对话框异常...", e);
        }
    }

    /**
     * 关闭加载对话框
     */
    protected void dialogDismiss() {
        try {
            // The null check covers screens that never showed the dialog, such as the call made
            // from onDestroy.
            if (loadingProgress != null && loadingProgress.isShowing()) {
                loadingProgress.dismiss();
            }
        } catch (Exception e) {
            ErrorUtils.uploadException(this, "关闭对话框异常...", e);
        }
    }

    /**
     * 以下三个方法是各界面实现的 BaseView 接口里的通用部分：显示/隐藏加载对话框、身份令牌失效
     */
    public void showProgress() {
        dialogShow();
    }

    public void hideProgress() {
        dialogDismiss();
    }

    /**
     * Token expiry goes to the same dialog as a login from another device.
     */
    public void tgtInvalid(String msg) {
        showLoginOther(msg);
    }

    public void makeShortToast(String text) {
        ToastUtils.showShortToast(this, text);
    }

    public void makeLongToast(String text) {
        ToastUtils.showLongToast(this, text);
    }

    /**
     * 设置顶部标题栏的标题
     */
    public void setTopTitle(String title) {
        // A layout without a title view is skipped silently instead of throwing.
        TextView titleTextView = (TextView) findViewById(R.id.titletextview);
        if (titleTextView != null) {
            titleTextView.setText(title);
        }
    }

    /**
     * 顶部标题栏左边的返回按钮：点击等同按返回键
     */
    public void setTopBackListener() {
        View backView = findViewById(R.id.top_left_imageview);
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * 当前用户在其他地方登录、身份令牌失效：弹出提示，确定后退出并打开登录页。
     * 对话框只建一次，显示期间再次调用不改变提示文字。
     */
    protected void showLoginOther(String message) {
        try {
            if (loginInvalidDialog == null) {
                loginInvalidDialog = new LoginInvalidDialog(this).create();
            }
            if (!loginInvalidDialog.isShowing()) {
                loginInvalidDialog.setMessage(message);
                loginInvalidDialog.show();
            }
        } catch (Exception e) {
            ErrorUtils.uploadException(this, "弹出失效提示异常.", e);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate. A receiver left registered would keep a
        // reference to this destroyed activity.
        unregisterReceiver(homeKeyReceiver);
        // Closing here avoids a leaked window when the screen is destroyed while the loading
        // dialog is still up.
        dialogDismiss();
        //取消当前activity网络请求
        ZalnolixAsyncHttp.cancelRequests(this);
        super.onDestroy();
    }
}
