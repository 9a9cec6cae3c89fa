/*
 * View callbacks for a rent request; a failure can be reported with or without a code beside the
 * message.
 */
package com.zalnolix.stock.presenter.view;

import com.zalnolix.presenter.view.BaseView;

/**
 * BY租赁的视图层接口
 */
public interface StockBYRentView extends BaseView {

    void rentStockSuccess(String result);

    void rentStockFailure(String failureMsg);
    void rentStockFailure(String code, String failureMsg);

}
