/*
 * Login flow callbacks for the tgt, st and user-info steps; loginFailure is overloaded to take an
 * error code or just a message.
 */
package com.zalnolix.presenter.view;

public interface LoginView extends BaseView {
    /** tgt */
    void loginSuccess(String account, String password, String content);
    void loginFailure(String errCode, String msg);
    void loginFailure(String msg);
    /** st */
    void stSuccess(String msg);
    void stFailure(String msg);
    /** user info */
    void userInfoSuccess(String msg);
    void userInfoFailure(String msg);
}
