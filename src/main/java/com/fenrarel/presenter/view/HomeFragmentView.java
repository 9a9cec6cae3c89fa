/*
 * Gathers the home screen callbacks: main home data, home info, home menu and sign-in status, each
 * reporting a response string on success or a message on failure.
 */
package com.fenrarel.presenter.view;

import com.zalnolix.presenter.view.BaseView;

/**
 * Description：
 * 首页的所有接口聚集在这里
 */

public interface HomeFragmentView extends BaseView{
    void requestMainHomeSucceed(String response);
    void requestMainHomeFailure(String e);
    void requestMainHomeInfoSucceed(String response);
    void requestMainHomeInfoFailure(String e);
    void requestHomeMenuSucceed(String response);
    void requestHomeMenuFailure(String e);
    void checkSignStatusSuccess(String response);
    void checkSignStatusFailure(String msg);
}
