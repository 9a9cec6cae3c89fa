package com.fenrarel.presenter.view;

import com.zalnolix.presenter.view.BaseView;

/**
 * Description：
 * 动态点赞接口
 */

public interface DynamicStateView extends BaseView{

    void requestDynamicStateSucceed(String s);
    void requestDynamicStateFailure(String e);
    /**
     * Praise results carry two strings: the dynamic id, then the data or the failure message.
     */
    void requestClickPraiseSucceed(String dynamicId,String data);
    void requestClickPraiseFailure(String dynamicId,String message);
}
