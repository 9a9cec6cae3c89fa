/*
 * Callbacks for the main home page request, reporting a state string or an error string.
 */
package com.fenrarel.presenter.view;

import com.zalnolix.presenter.view.BaseView;

/**
 * Description：
 * 主界面首页接口
 */

public interface MainHomeView  extends BaseView{
    void requestMainHomeSucceed(String state);
    void requestMainHomeFailure(String e);
}
