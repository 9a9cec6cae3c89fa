package com.fenrarel.presenter.view;

import com.zalnolix.presenter.view.BaseView;

/**
 * Description：
 * 发表动态界面
 */

public interface DynamicStateSettingView extends BaseView{
    void requestStateSucceed(String state);
    void requestStateFailure(String e);
    /**
     * Send results also carry the operation code and the check state alongside the message.
     */
    void requestSendStateSucceed(String operationCode,String checkState,String message);
    void requestSendStateFailure(String operationCode,String checkState,String message);
}
