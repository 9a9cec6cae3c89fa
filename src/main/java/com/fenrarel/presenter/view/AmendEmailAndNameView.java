/*
 * Callbacks for a view that amends the email and the nickname, each with a success and a failure
 * method.
 */
package com.fenrarel.presenter.view;

import com.zalnolix.presenter.view.BaseView;

/**
 * Description：
 * 修改邮箱和昵称
 */

public interface AmendEmailAndNameView extends BaseView{
    void maxAmendEmailSuccess(String s);
    void maxAmendEmailFailure(String e);
    void maxAmendNameSuccess(String s);
    void maxAmendNameFailure(String e);
}
