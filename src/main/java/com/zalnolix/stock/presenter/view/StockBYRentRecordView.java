/*
 * View callbacks for fetching rent records: the result string on success, a message on failure.
 */
package com.zalnolix.stock.presenter.view;

import com.zalnolix.presenter.view.BaseView;

/**
 * BY租赁记录的视图层接口
 */
public interface StockBYRentRecordView extends BaseView {

    void getRecordSuccess(String result);

    void getRecordFailure(String failureMsg);

}
