/*
 * View callbacks for two separate loads, the subscription list and user info, each with its own
 * success and failure.
 */
package com.zalnolix.stock.presenter.view;

import com.zalnolix.presenter.view.NewBaseView;

/**
 * 认购列表及用户信息的视图层接口
 */
public interface StockSubscribeListView extends NewBaseView {

    void subscribeListSuccess(String result);

    void subscribeListFailure(String msg);

    void userInfoSuccess(String result);

    void userInfoFailure(String msg);

}
