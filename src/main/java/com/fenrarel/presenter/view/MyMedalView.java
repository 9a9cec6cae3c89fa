/*
 * Callbacks for the medal wall request, reporting a state string or an error string.
 */
package com.fenrarel.presenter.view;

import com.zalnolix.presenter.view.BaseView;

/**
 * Description：
 * 我的勋章墙
 */

public interface MyMedalView extends BaseView{
    void maxRequestMedalSucceed(String state);
    void maxRequestMedalFailure(String e);
}
