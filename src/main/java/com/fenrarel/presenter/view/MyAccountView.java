/*
 * Callbacks for the my-account request, reporting a status string or an error string.
 */
package com.fenrarel.presenter.view;

import com.zalnolix.presenter.view.BaseView;

/**
 * Description：
 * 我的账户接口
 */

public interface MyAccountView extends BaseView{
    void requestMyAcciuntSucceed(String status);
    void requestMyAcciuntFailure(String e);
}
