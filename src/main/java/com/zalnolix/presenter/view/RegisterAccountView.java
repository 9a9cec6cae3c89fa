package com.zalnolix.presenter.view;

import android.graphics.Bitmap;

/**
 * Registration view callbacks: registration results come as messages, and two image-captcha paths
 * deliver a Bitmap on success or a message on failure.
 */
public interface RegisterAccountView extends BaseView {
    /**
     * 注册
     * @param msg
     */
    void registerSuccess(String msg);
    void registerFailure(String msg);

    /**
     * 图形验证码
     * @param bitmap
     */
    void imageVifySuccess(Bitmap bitmap);
    void imageVifyFailure(String msg);
    void smsImageVifySuccess(Bitmap bitmap);
    void smsImageVifyFailure(String msg);
}
