/*
 * Callbacks for updating basic user info, reporting a result string or a message string.
 */
package com.fenrarel.presenter.view;

import com.zalnolix.presenter.view.BaseView;

/**
 * Description：
 * 修改用户基本信息地址
 */

public interface PersonageCentreInfoView extends BaseView{
    void maxRequestSucceed(String s);
    void maxRequestFailure(String m);
}
