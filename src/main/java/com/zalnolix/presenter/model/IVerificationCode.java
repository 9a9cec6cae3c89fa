package com.zalnolix.presenter.model;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 图片验证码获取
 */

public interface IVerificationCode {
    /**
     * Fetches the captcha image for key and delivers it as a Bitmap, or a failure message.
     */
    void getImageVify(Context context, String key, VerificationCodeCallback callback);

    interface VerificationCodeCallback {
        void onVCFailure(String msg);

        void onVCSuccess(Bitmap bitmap);
    }
}
