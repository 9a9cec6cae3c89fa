package com.fenrarel.country.presenter.view;

import com.zalnolix.presenter.view.BaseView;

/**
 * 查看征服联盟状态View
 */

public interface IRecentlyStatusView extends BaseView {
    /**
     * 获取征服详情
     *
     * @param data Json
     */
    void onSuccess(String data);

    /**
     * 错误信息
     *
     * @param message 错误信息
     */
    void onFailure(String message);
}
