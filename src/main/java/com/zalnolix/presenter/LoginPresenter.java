/*
 * Connects an ILogin model to a LoginView. Four login overloads cover password login and
 * third-party token login, each with or without an agreement flag. getSt and getUserInfo handle
 * the steps after login. Each login shows progress first, and every failure hides it. Login
 * success and stSuccess leave it showing, and getUserInfo hides it on either outcome. A login,
 * ticket and user-info sequence therefore keeps one progress display running until the user info
 * arrives.
 */
package com.zalnolix.presenter;

import android.content.Context;

import com.zalnolix.presenter.model.ILogin;
import com.zalnolix.presenter.model.impl.LoginImpl;
import com.zalnolix.presenter.view.LoginView;

import java.util.HashMap;

public class LoginPresenter {
    /**
     * Created as a LoginImpl in the constructor and used for every request from this presenter.
     */
    private ILogin login;
    private LoginView loginView;

    public LoginPresenter(LoginView loginView) {
        this.loginView = loginView;
        login = new LoginImpl();
    }

    /**
     * account and password are final so the callback can hand them back to loginSuccess with the
     * server message.
     */
    public void login(Context context, final String account, final String password, String deviceType, String deviceUdid,
                      String version, String deviceToken, String appName, boolean confirmChange, String confirmCode) {
        loginView.showProgress();
        // All arguments, including confirmChange and confirmCode, are forwarded unchanged to the
        // model.
        login.login(context, account, password, deviceType, deviceUdid, version, deviceToken, appName, confirmChange, confirmCode, new ILogin.LoginCallback() {
            @Override
            public void loginSuccess(String message) {
                if (loginView != null) {
                    loginView.loginSuccess(account, password, message);
                }
            }

            @Override
            public void loginFailure(String message) {
                if (loginView != null) {
                    loginView.hideProgress();
                    loginView.loginFailure(message);
                }
            }

            @Override
            public void loginFailure(String errorCode, String message) {
                if (loginView != null) {
                    loginView.hideProgress();
                    loginView.loginFailure(errorCode, message);
                }
            }
        });
    }

    /**
     * Third-party login has no account or password, so success reports both as "". acceptAgreemt
     * is forwarded to the model's matching overload.
     */
    public void loginQqOrWeiXin(Context context, String deviceType, String deviceUdid, String version, String deviceToken,
                                String appName, boolean confirmChange, String confirmCode, String accessToken, String openId,
                                String unionId, int openType, String acceptAgreemt) {
        loginView.showProgress();
        login.login(context, deviceType, deviceUdid, version, deviceToken, appName, confirmChange, confirmCode, accessToken, openId,
                unionId, openType, acceptAgreemt, new ILogin.LoginCallback() {
                    @Override
                    public void loginSuccess(String message) {
                        if (loginView != null) {
                            loginView.loginSuccess("", "", message);
                        }
                    }

                    @Override
                    public void loginFailure(String message) {
                        if (loginView != null) {
                            loginView.hideProgress();
                            loginView.loginFailure(message);
                        }
                    }

                    @Override
                    public void loginFailure(String errorCode, String message) {
                        if (loginView != null) {
                            loginView.hideProgress();
                            loginView.loginFailure(errorCode, message);
                        }
                    }
                });
    }

    /**
     * Same as loginQqOrWeiXin but without acceptAgreemt, so a different ILogin overload is called.
     */
    public void login(Context context, String deviceType, String deviceUdid, String version, String deviceToken,
                      String appName, boolean confirmChange, String confirmCode, String accessToken, String openId,
                      String unionId, int openType) {
        loginView.showProgress();
        login.login(context, deviceType, deviceUdid, version, deviceToken, appName, confirmChange, confirmCode, accessToken, openId,
                unionId, openType, new ILogin.LoginCallback() {
                    @Override
                    public void loginSuccess(String message) {
                        if (loginView != null) {
                            loginView.loginSuccess("", "", message);
                        }
                    }

                    @Override
                    public void loginFailure(String message) {
                        if (loginView != null) {
                            loginView.hideProgress();
                            loginView.loginFailure(message);
                        }
                    }

                    @Override
                    public void loginFailure(String errorCode, String message) {
                        if (loginView != null) {
                            loginView.hideProgress();
                            loginView.loginFailure(errorCode, message);
                        }
                    }
                });
    }

    /**
     * Password login that also forwards acceptAgreemt. The callbacks behave exactly as in the
     * other password login.
     */
    public void login(Context context, final String account, final String password, String deviceType, String deviceUdid,
                      String version, String deviceToken, String appName, boolean confirmChange, String confirmCode,
                      String acceptAgreemt) {
        loginView.showProgress();
        login.login(context, account, password, deviceType, deviceUdid, version, deviceToken, appName, confirmChange, confirmCode, acceptAgreemt, new ILogin.LoginCallback() {
            @Override
            public void loginSuccess(String message) {
                if (loginView != null) {
                    loginView.loginSuccess(account, password, message);
                }
            }

            @Override
            public void loginFailure(String message) {
                if (loginView != null) {
                    loginView.hideProgress();
                    loginView.loginFailure(message);
                }
            }

            @Override
            public void loginFailure(String errorCode, String message) {
                if (loginView != null) {
                    loginView.hideProgress();
                    loginView.loginFailure(errorCode, message);
                }
            }
        });
    }

    /**
     * Shows no progress of its own. Success leaves any running progress visible, and failure hides
     * it.
     */
    public void getSt(Context context, String tgt) {
        login.getSt(context, tgt, new ILogin.StCallback() {
            @Override
            public void stSuccess(String message) {
                if (loginView != null) {
                    loginView.stSuccess(message);
                }
            }

            @Override
            public void stFailure(String message) {
                if (loginView != null) {
                    loginView.hideProgress();
                    loginView.stFailure(message);
                }
            }
        });
    }

    /**
     * Both outcomes hide progress first, which ends the display started by login.
     */
    public void getUserInfo(Context context, String st, HashMap<String, String> params) {
        login.getUserInfo(context, st, params, new ILogin.UserInfoCallback() {
            @Override
            public void userInfoSuccess(String message) {
                if (loginView != null) {
                    loginView.hideProgress();
                    loginView.userInfoSuccess(message);
                }
            }

            @Override
            public void userInfoFailure(String message) {
                if (loginView != null) {
                    loginView.hideProgress();
                    loginView.userInfoFailure(message);
                }
            }
        });
    }
}
