/*
 * Declares success and failure callbacks, and each one receives only the raw response string.
 */
package com.fenrarel.reward_task.presenter.view;

import com.zalnolix.presenter.view.BaseView;

public interface IGetMoneyProtocol extends BaseView {
    void getMoneySuccess(String responseString);

    void getMoneyFail(String responseString);
}
