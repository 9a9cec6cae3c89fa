package com.fenrarel.country.presenter.view;

import com.zalnolix.presenter.view.BaseView;

/**
 * 顶部城池信息View
 */

public interface IParentInfoView extends BaseView {
    /**
     * 获取顶部城池信息
     *
     * @param infoJson 顶部城池信息
     */
    void getParentInfoSuccess(String infoJson);

    /**
     * 获取顶部城池信息失败
     *
     * @param message 错误信息
     */
    void getParentInfoFailure(String message);
}
