/*
 * Receives the stockpile list reply string or a failure message from StoreGoodsPresenter.
 */
package com.fenrarel.hq.presenter.view;

import com.zalnolix.presenter.view.BaseView;

public interface IStoreGoodsView extends BaseView {

    void storeGoodsListSuccess(String jsonStr);

    void storeGoodsListFailure(String msg);
}
