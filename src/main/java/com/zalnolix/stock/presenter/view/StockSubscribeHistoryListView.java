/*
 * View callbacks for the subscription history list; one success form also passes whether more
 * items remain.
 */
package com.zalnolix.stock.presenter.view;

import com.zalnolix.presenter.view.NewBaseView;

/**
 * 我的历史认购
 */
public interface StockSubscribeHistoryListView extends NewBaseView {

    void historyListSuccess(String result, boolean hasMore);
    void historyListSuccess(String result);

    void historyListFailure(String msg);

}
