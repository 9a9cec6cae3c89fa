package com.zalnolix.country.presenter.view;

import com.zalnolix.presenter.view.BaseView;

/**
 * 百夫长管理人
 */
public interface ICenturionManageView extends BaseView {
    /**
     * 分配代理百夫长成功回调
     * @param data
     */
    void centurionResignsSuccess(String data);

    /**
     * 分配代理百夫长失败回调
     * @param data
     */
    void centurionResignsFailure(String data);

    /**
     * 拒绝辞任代理百夫长成功回调
     * @param data
     */
    void resignRejectSuccess(String data);

    /**
     * 拒绝辞任代理百夫长失败回调
     * @param data
     */
    void resignRejectFailure(String data);

    /**
     * 同意辞任代理百夫长成功回调
     * @param data
     */
    void resignAgreeSuccess(String data);

    /**
     * 同意辞任代理百夫长失败回调
     * @param data
     */
    void resignAgreeFailure(String data);
}
