/*
 * Lets the user enter the SMS code sent to the phone in extra "mobile" and returns it; the page
 * does not check the code itself. A 60-second CountDownTimer gates the resend link. The link
 * starts disabled because a code was just sent, and it is enabled again when the timer ends or a
 * resend fails. The timer restarts after each successful resend through RenewDevicesPresenter.
 */
package com.fenrarel;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrarel.presenter.RenewDevicesPresenter;
import com.fenrarel.presenter.view.IRenewDevices;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.util.ToastUtils;

/**
 * 更换设备：登录时发现新设备，已向绑定的手机（extra "mobile"）发了短信验证码。用户填入验证码后
 * 以 RESULT_OK 返回，extra "verifyValue" 为验证码，登录页据此重新登录；也可重发验证码。
 */
public class ChangeDeviceActivity extends BaseActivity implements IRenewDevices {

    private String mobile;
    private EditText codeEditText;
    private TextView resendTextView;
    private CountDownTimer countDownTimer;
    private RenewDevicesPresenter renewDevicesPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_device);
        setTopTitle("更换设备");
        setTopBackListener();
        mobile = getIntent().getStringExtra("mobile");
        renewDevicesPresenter = new RenewDevicesPresenter(this);

        ((TextView) findViewById(R.id.tv_mobile)).setText("验证码已发送至 " + mobile);
        codeEditText = (EditText) findViewById(R.id.et_code);
        resendTextView = (TextView) findViewById(R.id.tv_resend);
        resendTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before the request so repeated taps cannot send several codes; one of
                // the two callbacks enables it again.
                resendTextView.setEnabled(false);
                renewDevicesPresenter.getSms(ChangeDeviceActivity.this, mobile);
            }
        });
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        // Runs for 60 s with a tick each second.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long l) {
                // Integer division rounds down, so a first tick at 59998 ms left reads 59.
                resendTextView.setText(l / 1000 + "秒后重新获取");
            }

            @Override
            public void onFinish() {
                // The link becomes usable again only here or after a failed resend.
                resendTextView.setText("重新获取验证码");
                resendTextView.setEnabled(true);
            }
        };
        // 打开本页之前刚发过验证码
        resendTextView.setEnabled(false);
        // The link stays disabled for this first countdown.
        countDownTimer.start();
    }

    private void confirm() {
        String code = codeEditText.getText().toString().trim();
        // An empty code keeps the page open; any non-empty text is returned as it is.
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShortToast(this, "请输入短信验证码...");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("verifyValue", code);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void getSmsSuccess(String success) {
        ToastUtils.showShortToast(this, success);
        // Restarting the timer begins a fresh 60 s countdown while the link stays disabled.
        countDownTimer.start();
    }

    @Override
    public void getSmsFailure(String failure) {
        ToastUtils.showShortToast(this, failure);
        resendTextView.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks from writing to the views of a finished page.
        countDownTimer.cancel();
    }
}
