/*
 * Declares a success and a failure callback, each given only the raw response text.
 */
package com.fenrarel.reward_task.presenter.view;

import com.zalnolix.presenter.view.BaseView;

/**
 * 安装专区 赚钱精选接口
 */
public interface InstallSelectedView extends BaseView {
    void getInstallSelectedSuccess(String responseString);

    void getInstallSelectedFail(String responseString);
}
