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
     * Praise results carry two strings; on failure the second one is named who.
     */
    void requestClickPraiseSucceed(String s,String e);
    void requestClickPraiseFailure(String e,String who);
}
