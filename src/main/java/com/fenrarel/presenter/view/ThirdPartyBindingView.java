/*
 * Callbacks for third-party binding, with success and failure pairs for binding, unbinding and
 * querying the binding state, each passing one string.
 */
package com.fenrarel.presenter.view;

import com.zalnolix.presenter.view.BaseView;

/**
 * Description：
 * 第三方绑定接口
 */

public interface ThirdPartyBindingView extends BaseView{
    void requestBindingSucceed(String s);
    void requestBindingFailure(String e);
    void requestUnfastenBindingSucceed(String s);
    void requestUnfastenBindingFailure(String e);
    void requestBindingStateSucceed(String s);
    void requestBindingStateFailure(String e);


}
