/*
 * Success and failure callbacks, each taking one string, for the exchange request.
 */
package com.fenrarel.presenter.view;

import com.zalnolix.presenter.view.BaseView;

/**
 * 优币兑换优糖接口
 */

public interface ExchangeSugarView extends BaseView {
    void exchangeSugarSuccess(String s);
    void exchangeSugarFailure(String e);
}
