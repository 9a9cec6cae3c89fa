/*
 * Callbacks for an SMS code request; unlike most views here, it extends no base view.
 */
package com.fenrarel.presenter.view;

/**
 * 获取验证码
 */

public interface IRenewDevices {
    void getSmsSuccess(String success);
    void getSmsFailure(String failure);
}
