package com.fenrarel.country.presenter.view;

import com.zalnolix.presenter.view.BaseView;

/**
 * 人口管理列表View
 */
public interface PopulationMangeView extends BaseView {
    /**
     * 国家盟主详情接口数据返回
     *
     * @param data 返回数据
     */
    void requestDetailsSucceed(String data);

    /**
     * 国家盟主详情接口数据失败
     *
     * @param message 错误信息
     */
    void requestDetailsFailure(String message);

    /**
     * 踢除不义接口数据返回
     *
     * @param data 返回数据
     */
    void requestExpelBuYiSucceed(String data);

    /**
     * 踢除不义接口数据失败
     *
     * @param message 错误信息
     */
    void requestExpelBuYiFailure(String message);

    /**
     * 请求自强接口数据成功
     *
     * @param data 返回数据
     */
    void requestClickPraiseSucceed(String id, String data);

    /**
     * 请求自强接口数据失败
     *
     * @param message 错误信息
     */
    void requestClickPraiseFailure(String id, String message);

    /**
     * 请求首任国家盟主接口数据成功
     */
    void requestStateHeadSucceed(String data);

    /**
     * 请求首任国家盟主接口数据失败
     */
    void requestStateHeadFailure(String message);
}
