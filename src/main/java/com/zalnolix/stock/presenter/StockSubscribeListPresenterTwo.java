/*
 * Loads the christmas subscription list into the same StockSubscribeListView used by the regular
 * list. It is network-only: there is no cache read or write, no connectivity check and no loading
 * view. The result is sent straight to the view's list and success/failure state methods.
 */
package com.zalnolix.stock.presenter;

import android.content.Context;

import com.zalnolix.stock.presenter.view.StockSubscribeListView;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

public class StockSubscribeListPresenterTwo {

    private final StockSubscribeListView stockSubscribeListView;

    public StockSubscribeListPresenterTwo(StockSubscribeListView stockSubscribeListView) {
        this.stockSubscribeListView = stockSubscribeListView;
    }

    public void loadSubscribeList(Context context, final String st, final long userId) {
        if (stockSubscribeListView == null) return;

        // A null context reports failure and shows the failure view without sending a request.
        if (context == null) {
            stockSubscribeListView.subscribeListFailure("连接失败, 请稍候重试...");
            stockSubscribeListView.showFailureView();
        } else {

            HashMap<String, String> params = new HashMap<>();

            // The request uses an empty parameter map, so st alone identifies the user to the
            // server.
            AsyncHttpUtils.loadData(context, st, "https://api.stock.example/subscription/christmas-list", params, new ValidateLoginCallback() {
                @Override
                public void tgtInvalid(String msg) {

                    if (stockSubscribeListView != null) {
                        stockSubscribeListView.loginInvalid(msg);
                    }
                }

                @Override
                public void success(String content) {

                    // Success always pairs the content with the success view.
                    if (stockSubscribeListView != null) {
                        stockSubscribeListView.subscribeListSuccess(content);
                        stockSubscribeListView.showSuccessView();
                    }

                }

                @Override
                public void failure(String errMsg) {
                    // Failure always pairs the message with the failure view.
                    if (stockSubscribeListView != null) {
                        stockSubscribeListView.subscribeListFailure(errMsg);
                        stockSubscribeListView.showFailureView();
                    }
                }
            });

        }
    }

}
