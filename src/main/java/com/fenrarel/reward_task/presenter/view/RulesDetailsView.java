/*
 * Declares a pair of success and failure callbacks, each given only the raw response text.
 */
package com.fenrarel.reward_task.presenter.view;

import com.zalnolix.presenter.view.BaseView;

/**
 * 规则详情接口
 */
public interface RulesDetailsView extends BaseView {
    void findRulesDetailsSuccess(String responseString);

    void findRulesDetailsFail(String responseString);
}
