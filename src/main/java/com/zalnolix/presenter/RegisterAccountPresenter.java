/*
 * Drives the registration screen. It sends account details through IRegisterAccount and fetches
 * captcha images through IVerificationCode, then reports to RegisterAccountView. Registration
 * shows a progress indicator before the request and hides it on either outcome. The two image
 * methods make the same getImageVify call but report to different view methods, so the view can
 * tell which of its images a bitmap belongs to.
 */
package com.zalnolix.presenter;

import android.content.Context;
import android.graphics.Bitmap;

import com.zalnolix.presenter.model.IRegisterAccount;
import com.zalnolix.presenter.model.IVerificationCode;
import com.zalnolix.presenter.model.impl.RegisterAccountImpl;
import com.zalnolix.presenter.model.impl.VerificationCodeImpl;
import com.zalnolix.presenter.view.RegisterAccountView;

/**
 * 注册的Presenter
 *
 */

public class RegisterAccountPresenter {

    private RegisterAccountView registerAccountView;
    private IRegisterAccount registerAccount;
    private IVerificationCode verificationCode;

    /**
     * Builds its own model implementations; the view is the only dependency passed in.
     */
    public RegisterAccountPresenter(RegisterAccountView registerAccountView) {
        this.registerAccountView = registerAccountView;
        registerAccount = new RegisterAccountImpl();
        verificationCode = new VerificationCodeImpl();
    }

    /**
     * 注册
     *
     * @param context
     * @param username
     * @param cipher
     * @param vcode
     * @param picKey
     * @param smsCode
     */
    public void register(Context context, String username, String password, String cipher, String picKey, String vcode, String smsCode) {
        // Progress is shown before the request, and each callback calls hideProgress first, so the
        // indicator stays up only while the request is pending.
        registerAccountView.showProgress();
        // Every argument, including the picture key, picture code and SMS code, goes to the model
        // unchanged; this method does no checking of its own.
        registerAccount.register(context, username, password, cipher, picKey, vcode, smsCode, new IRegisterAccount.RegisterAccountCallback() {
            @Override
            public void onSuccess(String response) {
                if (registerAccountView != null) {
                    registerAccountView.hideProgress();
                    registerAccountView.registerSuccess(response);
                }
            }

            @Override
            public void onFailure(String string) {
                if (registerAccountView != null) {
                    registerAccountView.hideProgress();
                    registerAccountView.registerFailure(string);
                }
            }
        });
    }

    /**
     * 获取图形验证码
     *
     * @param key
     */
    public void getImageVify(Context context, String key) {
        // No progress is shown for image loads. Success delivers a Bitmap and failure a message.
        verificationCode.getImageVify(context, key, new IVerificationCode.VerificationCodeCallback() {
            @Override
            public void onVCSuccess(Bitmap bitmap) {
                if (registerAccountView != null) {
                    registerAccountView.imageVifySuccess(bitmap);
                }
            }

            @Override
            public void onVCFailure(String message) {
                if (registerAccountView != null) {
                    registerAccountView.imageVifyFailure(message);
                }
            }
        });
    }

    /**
     * 获取验证码图片
     *
     * @param key
     */
    public void getSmsImageVify(Context context, String key) {
        // Sends the same request as getImageVify for the given key; only the view callbacks
        // differ.
        verificationCode.getImageVify(context, key, new IVerificationCode.VerificationCodeCallback() {
            @Override
            public void onVCSuccess(Bitmap bitmap) {
                if (registerAccountView != null) {
                    registerAccountView.smsImageVifySuccess(bitmap);
                }
            }

            @Override
            public void onVCFailure(String message) {
                if (registerAccountView != null) {
                    registerAccountView.smsImageVifyFailure(message);
                }
            }
        });
    }

}
