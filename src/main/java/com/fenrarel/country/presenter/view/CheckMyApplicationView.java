package com.fenrarel.country.presenter.view;

import com.zalnolix.presenter.view.BaseView;

/**
 * 我的申请View
 */

public interface CheckMyApplicationView extends BaseView {
    /**
     * 获取申请成功
     *
     * @param content json
     */
    void getCheckStateSuccess(String content);

    /**
     * 获取申请失败
     *
     * @param message 错误信息
     */
    void getCheckStateFailure(String message);

    /**
     * 取消申请
     *
     * @param detail  true成功，否则失败
     * @param message 错误信息
     */
    void cancelApply(boolean detail, String message);
}
