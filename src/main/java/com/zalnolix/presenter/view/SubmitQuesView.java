/*
 * Submission and captcha callbacks; submitFailure is overloaded to take either an error code or a
 * Boolean retry flag before the message.
 */
package com.zalnolix.presenter.view;

import android.graphics.Bitmap;

public interface SubmitQuesView extends BaseView {
    /**
     * 提交
     * @param msg
     */
    void submitSuccess(String msg);
    void submitFailure(String errorCode, String msg);
    void submitFailure(Boolean retry, String msg);

    /**
     * 图形验证码
     * @param bitmap
     */
    void imageVifySuccess(Bitmap bitmap);
    void imageVifyFailure(String msg);
}
