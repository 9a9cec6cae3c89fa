package com.zalnolix.country.presenter.view;

import com.zalnolix.presenter.view.BaseView;

/**
 * 国家接口类
 */
public interface ICountryView extends BaseView{
    /**
     * 授权单位列表成功回调
     * @param data
     */
    void unitIndexSuccess(String data);

    /**
     * 授权单位列表失败回调
     * @param data
     */
    void unitIndexFailure(String data);
    /**
     * 审核军衔信息成功回调
     * @param data
     */
    void examineJunInfoSuccess(String data);

    /**
     * 审核军衔信息失败回调
     * @param data
     */
    void examineJunInfoFailure(String data);

    /**
     * 审核授权单位信息成功回调
     * @param data
     */
    void examineUnitInfoSuccess(String data);

    /**
     * 审核授权单位信息失败回调
     * @param data
     */
    void examineUnitInfoFailure(String type,String data);
}
