/*
 * Collects an existing account and password and hands them to BindAccountPresenter, together with
 * the third-party login data from the extras. It then waits for the presenter's success or failure
 * callback while a progress dialog covers the request. On success it returns the very Bundle it
 * was started with, so the caller can log in again. On failure it leaves the form open for another
 * try.
 */
package com.fenrarel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.fenrarel.contants.ZalnolixContants;
import com.fenrarel.presenter.BindAccountPresenter;
import com.fenrarel.presenter.view.IBindAccount;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.util.ToastUtils;

/**
 * 绑定已有账号：QQ/微信登录的账号尚未绑定时，输入已有的账号和密码，把第三方账号（extras openId、
 * unionId、openType、accessToken）绑定上去。成功后以 RESULT_OK 原样带回这些 extras，登录页据此再登录。
 */
public class AccountBindActivity extends BaseActivity implements IBindAccount {

    private Bundle dataBundle;
    private EditText accountEditText;
    private EditText passwordEditText;
    private BindAccountPresenter bindAccountPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_bind);
        // A missing extras Bundle becomes an empty one, so the later getString and getInt calls
        // fall back to their defaults instead of failing.
        dataBundle = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        String title = dataBundle.getString("title");
        setTopTitle(TextUtils.isEmpty(title) ? "账号绑定" : title);
        setTopBackListener();
        accountEditText = (EditText) findViewById(R.id.et_account);
        passwordEditText = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.btn_bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bind();
            }
        });
        bindAccountPresenter = new BindAccountPresenter(this);
    }

    private void bind() {
        String account = accountEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showShortToast(this, "请输入账号！");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showShortToast(this, "请输入密码！");
            return;
        }
        // Defaults to 1 when the caller sent no type. The same value is passed as a string and
        // also picks the app id from ZalnolixContants.
        int openType = dataBundle.getInt("openType", 1);
        dialogShow("关联账号中...");
        // openId and accessToken default to empty strings when absent.
        bindAccountPresenter.bindAccount(this, account, password, dataBundle.getString("openId", ""),
                Integer.toString(openType), 1, dataBundle.getString("accessToken", ""), ZalnolixContants.getAppId(openType));
    }

    /*绑定账号成功回调*/
    @Override
    public void success(String message) {
        dialogDismiss();
        ToastUtils.showLongToast(this, message);
        Intent intent = new Intent();
        // The original extras are passed back unchanged; the typed account and password are not
        // included.
        intent.putExtras(dataBundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /*绑定账号失败回调*/
    @Override
    public void failure(String errorMessage) {
        // The entered text stays, so the user can correct it and tap again.
        dialogDismiss();
        ToastUtils.showLongToast(this, errorMessage);
    }
}
