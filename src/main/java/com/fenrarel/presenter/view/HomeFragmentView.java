package com.fenrarel.presenter.view;

import com.zalnolix.presenter.view.BaseView;

/**
 * Description：
 * 首页的所有接口聚集在这里
 */

public interface HomeFragmentView extends BaseView{
    /**
     * Each home request, plus the sign-in status check, gets its own success and failure callback.
     */
    void requestMainHomeSucceed(String state);
    void requestMainHomeFailure(String e);
    void requestMainHomeInfoSucceed(String state);
    void requestMainHomeInfoFailure(String e);
    void requestHomeMenuSucceed(String state);
    void requestHomeMenuFailure(String e);
    void checkSignStatusSuccess(String state);
    void checkSignStatusFailure(String msg);
}
