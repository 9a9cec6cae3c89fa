/*
 * View callbacks for loading a lease list, reporting a result string or a failure message.
 */
package com.zalnolix.stock.presenter.view;

import com.zalnolix.presenter.view.BaseView;

/**
 * 租赁列表的视图层接口
 */
public interface StockLeasesView extends BaseView {

    void getLeaseListSuccess(String result);

    void getLeaseListFailure(String failureMsg);

}
