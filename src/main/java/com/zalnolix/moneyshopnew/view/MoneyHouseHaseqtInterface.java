/*
 * Declares the success and failure callbacks a view gets for a check-in status request.
 */
package com.zalnolix.moneyshopnew.view;

import com.zalnolix.presenter.view.BaseView;

/**
 * 钱袋子是否签到接口
 */
public interface MoneyHouseHaseqtInterface extends BaseView{
    void onSuccessHaseqt(String responseString);
    void onFailureHaseqt(String msg);
}
