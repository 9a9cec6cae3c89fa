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
     * Send results also carry a state id and the content alongside the message.
     */
    void requestSendStateSucceed(String state,String stateid,String content);
    void requestSendStateFailure(String e,String stateid,String content);
}
