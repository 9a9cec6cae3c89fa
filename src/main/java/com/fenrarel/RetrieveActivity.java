/*
 * Resets a forgotten password in two steps on one page. First the user requests an SMS code for a
 * phone number, then submits the number and code for checking. On success the check section is
 * hidden and the new-password section is shown. The verified number and code are kept in fields
 * and sent with the new password, so the last request never rereads the phone field. Every request
 * goes through post, which adds a timestamp and a signature before handing the params to
 * AsyncHttpUtils.
 */
package com.fenrarel;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrarel.contants.NewZalnolixRequestHttpURL;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.util.CheckUtils;
import com.zalnolix.util.GenerateSignDemo;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.BaseRequestCallback;

import java.util.HashMap;

/**
 * 找回密码：向注册的手机号发短信验证码，验证通过后设置新密码。
 */
public class RetrieveActivity extends BaseActivity {

    private EditText mobileEditText;
    private EditText codeEditText;
    private TextView getCodeTextView;
    private EditText passwordEditText;
    private EditText affirmPasswordEditText;
    /**
     * The check section, visible first.
     */
    private View checkLayout;
    /**
     * The new-password section, shown only after a code passes the check.
     */
    private View resetLayout;
    private CountDownTimer countDownTimer;
    /**
     * 已经发过一次验证码，再点就是重发
     */
    private boolean smsSent;
    /**
     * 通过验证的手机号和验证码，设置新密码时一并提交
     */
    private String mobile;
    /**
     * Set together with mobile only by a successful check; both stay null until then.
     */
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve);
        setTopTitle("找回密码");
        setTopBackListener();
        checkLayout = findViewById(R.id.ll_check_sms);
        resetLayout = findViewById(R.id.ll_reset_password);
        mobileEditText = (EditText) findViewById(R.id.et_mobile);
        codeEditText = (EditText) findViewById(R.id.et_sms_code);
        getCodeTextView = (TextView) findViewById(R.id.tv_get_code);
        passwordEditText = (EditText) findViewById(R.id.et_new_password);
        affirmPasswordEditText = (EditText) findViewById(R.id.et_affirm_password);
        getCodeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSms();
            }
        });
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkSmsCode();
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPassword();
            }
        });
        // The text shows the whole seconds left in a 60 s countdown.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long l) {
                getCodeTextView.setText(l / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                getCodeTextView.setText("重新获取验证码");
                // Enabled again only here or after a failed send.
                getCodeTextView.setEnabled(true);
            }
        };
    }

    /**
     * 发送（重发）短信验证码
     */
    private void sendSms() {
        String phone = mobileEditText.getText().toString().trim();
        // The number's format is checked locally by CheckUtils before any request is made.
        if (!CheckUtils.checkMobile(phone)) {
            ToastUtils.showShortToast(this, "请输入正确的手机号！");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        // Disabled for the request. Success keeps it disabled through the countdown; failure
        // enables it again.
        getCodeTextView.setEnabled(false);
        // The first send uses the send URL and every later one the resend URL. smsSent flips only
        // after a successful send, so a failed first send retries with the send URL.
        post(smsSent ? NewZalnolixRequestHttpURL.RECOVER_PASSWORD_RESEND_SMS : NewZalnolixRequestHttpURL.RECOVER_PASSWORD_SEND_SMS,
                params, new BaseRequestCallback() {
                    @Override
                    public void success(String msg) {
                        smsSent = true;
                        ToastUtils.showShortToast(RetrieveActivity.this, msg);
                        countDownTimer.start();
                    }

                    @Override
                    public void failure(String msg) {
                        ToastUtils.showShortToast(RetrieveActivity.this, msg);
                        getCodeTextView.setEnabled(true);
                    }
                });
    }

    /**
     * 验证短信验证码，通过后显示设置新密码
     */
    private void checkSmsCode() {
        // Final so the callback stores exactly the pair that was checked, even if the fields
        // change while the request runs.
        final String phone = mobileEditText.getText().toString().trim();
        final String smsCode = codeEditText.getText().toString().trim();
        if (!CheckUtils.checkMobile(phone)) {
            ToastUtils.showShortToast(this, "请输入正确的手机号！");
            return;
        }
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtils.showShortToast(this, "请输入短信验证码...");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("code", smsCode);
        dialogShow();
        post(NewZalnolixRequestHttpURL.RECOVER_PASSWORD_CHECK_SMS_CODE, params, new BaseRequestCallback() {
            @Override
            public void success(String msg) {
                dialogDismiss();
                // Saved here for resetPassword, which posts these values rather than the current
                // contents of the fields.
                mobile = phone;
                code = smsCode;
                checkLayout.setVisibility(View.GONE);
                resetLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void failure(String msg) {
                dialogDismiss();
                ToastUtils.showShortToast(RetrieveActivity.this, msg);
            }
        });
    }

    /**
     * 设置新密码
     */
    private void resetPassword() {
        String password = passwordEditText.getText().toString().trim();
        String affirmPassword = affirmPasswordEditText.getText().toString().trim();
        // The length and character rules come from CheckUtils.checkPass; the toast states them as
        // 6 to 18 characters, with no Chinese characters or spaces.
        if (!CheckUtils.checkPass(password)) {
            ToastUtils.showShortToast(this, "密码长度为6~18位且不能有汉字或空格！");
            return;
        }
        // Both fields are trimmed before the comparison, so trailing spaces do not count as a
        // mismatch.
        if (!password.equals(affirmPassword)) {
            ToastUtils.showShortToast(this, "两次输入的密码不一致！");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("password", password);
        dialogShow();
        post(NewZalnolixRequestHttpURL.RECOVER_PASSWORD_URL, params, new BaseRequestCallback() {
            @Override
            public void success(String msg) {
                dialogDismiss();
                ToastUtils.showLongToast(RetrieveActivity.this, msg);
                // Closes the page once the new password is accepted.
                finish();
            }

            @Override
            public void failure(String msg) {
                dialogDismiss();
                // The new-password section stays visible for another try.
                ToastUtils.showShortToast(RetrieveActivity.this, msg);
            }
        });
    }

    /**
     * 不带 st 的请求，参数加上签名
     */
    private void post(String url, HashMap<String, String> params, BaseRequestCallback callback) {
        long time = System.currentTimeMillis();
        // The signature is built from the params before "sign" and "time" are added, using the
        // same time value that is later sent as "time". Adding them first would change what is
        // signed.
        String sign = GenerateSignDemo.generateCommonSign(time, params);
        // Writes into the caller's map; each method here builds a fresh map for each request.
        params.put("sign", sign);
        params.put("time", String.valueOf(time));
        AsyncHttpUtils.operation(this, url, params, callback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks from updating views after the page is gone.
        countDownTimer.cancel();
    }
}
