/*
 * Declares a success and a failure callback, each given only the raw response text.
 */
package com.fenrarel.reward_task.presenter.view;

import com.zalnolix.presenter.view.BaseView;

/**
 * 安装专区 赚钱专区任务接口
 */
public interface InstallTaskView extends BaseView {
    void getInstallTaskSuccess(String responseString);

    void getInstallTaskFail(String responseString);
}
