package com.fenrarel.country.presenter.view;

import com.zalnolix.presenter.view.BaseView;

/**
 * 查询非联盟成员城市详情数据ActiveView
 */

public interface IUnitInfoView extends BaseView {
    /**
     * 请求数据成功的调用
     *
     * @param unitInfo 城市信息
     */
    void onSuccess(String unitInfo, String code);

    /**
     * 请求数据失败的调用
     *
     * @param message 错误信息
     */
    void onFailure(String message);

    /**
     * 获取城市信息
     *
     * @param state       true , false
     * @param message     提示
     * @param unionEntity 城市Entity
     */
    void getDistrictUnionUnitInfo(boolean state, String message, String unionEntity);
}
