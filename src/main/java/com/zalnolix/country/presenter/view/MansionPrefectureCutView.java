package com.zalnolix.country.presenter.view;

import com.zalnolix.presenter.view.BaseView;

/**
 * 郡守邸切换监听接口
 */

public interface MansionPrefectureCutView extends BaseView {

    /**
     *获取数据失败回调
     * @param data
     */
    void  getDataFailure(String data);
    //获取之后的对象
    void getDataSuccess(String data);
}
