/*
 * View callbacks for agreeing to or refusing a rent, each reporting a result string or a failure
 * message.
 */
package com.zalnolix.stock.presenter.view;

import com.zalnolix.presenter.view.BaseView;

/**
 * 租赁同意与拒绝的视图层接口
 */
public interface StockRentView extends BaseView {

    void agreeRentSuccess(String result);

    void agreeRentFailure(String failureMsg);

    void refuceRentSuccess(String result);

    void refuceRentFailure(String failureMsg);

}
