/*
 * Callbacks for payment binding, with success and failure pairs for the pay request, the initial
 * bind and amending an existing bind, each passing one string.
 */
package com.fenrarel.presenter.view;

import com.zalnolix.presenter.view.BaseView;

/**
 * Description：
 * 支付宝绑定接口
 */

public interface PayBindingView extends BaseView{
    void maxRequestPaySucceed(String s);
    void maxRequestPayFailure(String m);
    void maxRequestBindSucceed(String s);
    void maxRequestBindFailure(String m);
    void maxRequestAmendBindSucceed(String s);
    void maxRequestAmendBindFailure(String m);


}
