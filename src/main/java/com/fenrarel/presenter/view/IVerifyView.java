package com.fenrarel.presenter.view;

import android.graphics.Bitmap;

/**
 * 获取验证码
 */

public interface IVerifyView extends IBaseView{

    /**
     * 加载验证码图片成功
     */
    void verifySuccess(Bitmap bitmap);

    /**
     * 加载失败
     */
    void verifyFailure(String s);

}
