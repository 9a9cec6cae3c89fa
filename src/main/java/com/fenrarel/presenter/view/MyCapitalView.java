/*
 * Callbacks for the capital screen, with success and failure pairs for user details, capital data
 * and user info, each passing one string.
 */
package com.fenrarel.presenter.view;

import com.zalnolix.presenter.view.BaseView;

/**
 * Description：
 * 我的储蓄借款接口
 */

public interface MyCapitalView extends BaseView{
    void userDetailsSuccess(String s);
    void userDetailsFailure(String e);
    void maxCapitalSuccess(String s);
    void maxCapitalFailure(String e);
    void maxUserInfoSuccess(String s);
    void maxUserInfoFailure(String e);

}
