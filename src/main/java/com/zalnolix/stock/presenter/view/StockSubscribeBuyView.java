/*
 * View callbacks for submitting a subscription, reporting a result string or a failure message.
 */
package com.zalnolix.stock.presenter.view;

import com.zalnolix.presenter.view.BaseView;

/**
 * 提交认购信息的视图层接口
 */
public interface StockSubscribeBuyView extends BaseView {

    void subscribeBuySuccess(String result);

    void subscribeBuyFailure(String failureMsg);

}
