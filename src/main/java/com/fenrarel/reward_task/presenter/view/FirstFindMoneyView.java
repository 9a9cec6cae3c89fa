/*
 * Declares a pair of callbacks for one request: one for success and one for failure, each given
 * only the raw response text.
 */
package com.fenrarel.reward_task.presenter.view;

import com.zalnolix.presenter.view.BaseView;

/**
 * 第一次找钱老接口
 */
public interface FirstFindMoneyView extends BaseView {
    void getFirstFindMoneySuccess(String responseString);

    void getFirstFindMoneyFail(String responseString);
 }
