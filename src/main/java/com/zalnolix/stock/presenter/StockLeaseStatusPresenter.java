/*
 * Asks the server for the user's rent status and hands the reply text unchanged to
 * StockLeaseStatusView, with separate callbacks for success, failure and an invalid login.
 */
package com.zalnolix.stock.presenter;

import android.content.Context;

import com.zalnolix.stock.presenter.view.StockLeaseStatusView;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

public class StockLeaseStatusPresenter {

    private StockLeaseStatusView stockLeaseStatusView;

    public StockLeaseStatusPresenter(StockLeaseStatusView stockLeaseStatusView) {
        this.stockLeaseStatusView = stockLeaseStatusView;
    }

    public void checkLeaseStatus(Context context, String st) {
        // The request sends no parameter map, only st, and the view does all the interpretation of
        // the returned content.
        AsyncHttpUtils.loadData(context, st, "http://api.stock.example/stock-rent/check-rent", null, new ValidateLoginCallback() {
            @Override
            public void tgtInvalid(String result) {
                if (stockLeaseStatusView != null) {
                    stockLeaseStatusView.tgtInvalid(result);
                }
            }

            @Override
            public void failure(String content) {
                if (stockLeaseStatusView != null) {
                    stockLeaseStatusView.checkStatusFailure(content);
                }
            }

            @Override
            public void success(String content) {
                if (stockLeaseStatusView != null) {
                    stockLeaseStatusView.checkStatusSuccess(content);
                }
            }
        });
    }
}
