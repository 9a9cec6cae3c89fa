/*
 * View callbacks for a lease status check, reporting a result string or a failure message.
 */
package com.zalnolix.stock.presenter.view;

import com.zalnolix.presenter.view.BaseView;

/**
 * 租赁状态检查的视图层接口
 */
public interface StockLeaseStatusView extends BaseView {

    void checkStatusSuccess(String result);

    void checkStatusFailure(String failureMsg);

}
