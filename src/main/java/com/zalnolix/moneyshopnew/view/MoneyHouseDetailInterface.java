/*
 * Declares the callbacks a view gets for paged record loads, which may append, and for single
 * detail loads.
 */
package com.zalnolix.moneyshopnew.view;

import com.zalnolix.presenter.view.BaseView;

/**
 * 钱袋子明细接口
 */
public interface MoneyHouseDetailInterface extends BaseView {
    void onRecordSuccess(String responseString,boolean isAppend);
    void onRecordFailure(String msg);
    void onDetailSuccess(String responseString);
    void onDetailFailure(String msg);
}
