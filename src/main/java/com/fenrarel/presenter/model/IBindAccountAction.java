package com.fenrarel.presenter.model;

import android.content.Context;

/**
 * Results come back only through the passed callback, as bindSuccess or bindFailure with one
 * message string.
 */
public interface IBindAccountAction {
    interface BindAccountCallback {
        void bindSuccess(String success);
        void bindFailure(String failure);
    }
    void bindAccount(Context context,
                     String phone,
                     String address,
                     String name,
                     String wechatID,
                     String wechatName,
                     int activitiId,
                     String email,
                     String qq,
                     BindAccountCallback callback);
}
