/*
 * Success and failure callbacks for SubscribePresenter's category and ipo list requests; the
 * failure methods also receive the offline message.
 */
package com.fenrarel.hq.presenter.view;

import com.zalnolix.presenter.view.BaseView;

public interface ISubscribeView extends BaseView {
    /**
     * 获取品类列表成功
     */
    void getCategorySuccess(String categoryJson);

    void getCategoryFailure(String message);

    /**
     * 获取订阅列表成功
     */
    void getSubscribeSuccess(String subscribeListJson);

    void getSubscribeFailue(String message);
}
