package com.fenrarel.country.presenter.view;

import com.zalnolix.presenter.view.BaseView;

/**
 * 开联盟中央View
 */
public interface ICreateUnionCountryView extends BaseView {
    /**
     * 开联盟中央
     *
     * @param state   true , false
     * @param message 提示
     */
    void createDistrictUnion(boolean state, String message);

    /**
     * 批量购买结义令
     *
     * @param state   true , false
     * @param message 提示
     */
    void batchBuyJieYiLing(boolean state, String message);
}
