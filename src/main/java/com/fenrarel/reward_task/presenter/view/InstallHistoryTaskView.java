/*
 * Declares a pair of success and failure callbacks, each given only the raw response text.
 */
package com.fenrarel.reward_task.presenter.view;

import com.zalnolix.presenter.view.BaseView;

/**
 * 安装专区 历史任务接口
 */
public interface InstallHistoryTaskView extends BaseView {
    void getInstallHistoryTaskSuccess(String responseString);

    void getInstallHistoryTaskFail(String responseString);
}
