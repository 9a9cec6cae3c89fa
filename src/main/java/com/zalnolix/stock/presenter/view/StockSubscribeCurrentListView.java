/*
 * View callbacks for the current subscription list; one success form also passes whether more
 * items remain.
 */
package com.zalnolix.stock.presenter.view;

import com.zalnolix.presenter.view.NewBaseView;

/**
 * 我的认购中view
 */
public interface StockSubscribeCurrentListView extends NewBaseView {

    void currentListSuccess(String result, boolean hasMore);
    void currentListSuccess(String result);

    void currentListFailure(String msg);

}
