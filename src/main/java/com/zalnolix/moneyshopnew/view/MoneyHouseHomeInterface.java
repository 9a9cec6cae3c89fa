/*
 * Declares the success and failure callbacks a view gets for loading home page data.
 */
package com.zalnolix.moneyshopnew.view;

import com.zalnolix.presenter.view.BaseView;

/**
 * 钱袋子首页接口
 */
public interface MoneyHouseHomeInterface extends BaseView {
    void onSuccessHome(String responseString);
    void onFailureHome(String msg);
}
