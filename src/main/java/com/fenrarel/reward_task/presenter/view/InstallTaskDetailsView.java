/*
 * Declares a pair of success and failure callbacks, each receiving only the raw response string.
 */
package com.fenrarel.reward_task.presenter.view;

import com.zalnolix.presenter.view.BaseView;

/**
 * 安装专区 任务详情接口
 */
public interface InstallTaskDetailsView extends BaseView {
    void getInstallTaskDetailsSuccess(String responseString);

    void getInstallTaskDetailsFail(String responseString);
}
