/*
 * Declares a pair of success and failure callbacks, each receiving only the raw response string.
 */
package com.fenrarel.reward_task.presenter.view;

import com.zalnolix.presenter.view.BaseView;

/**
 * 安装专区 赚钱详情任务接口
 */
public interface InstallMoneyDetailsView extends BaseView {
    void getInstallMoneyDetailsSuccess(String responseString);

    void getInstallMoneyDetailsFail(String responseString);
}
