/*
 * Fetches a page of lease records filtered by trade state and passes the reply text straight to
 * StockLeasesView's list callbacks, or to tgtInvalid on an invalid login.
 */
package com.zalnolix.stock.presenter;

import android.content.Context;

import com.zalnolix.stock.presenter.view.StockLeasesView;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

public class StockLeasesPresenter {

    private StockLeasesView stockLeasesView;

    public StockLeasesPresenter(StockLeasesView stockLeasesView) {
        this.stockLeasesView = stockLeasesView;
    }

    /**
     * All three values go into the map as given, without checks or conversion. The reply is not
     * parsed here, so the view decodes the list.
     */
    public void getLeaseList(Context context, String st, String page, String limit, String tradeState) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("limit", limit);
        params.put("tradeState",tradeState);
        AsyncHttpUtils.loadData(context, st, "http://api.stock.example/stock-rent/list-page-zf", params, new ValidateLoginCallback() {
            @Override
            public void tgtInvalid(String result) {
                if (stockLeasesView != null) {
                    stockLeasesView.tgtInvalid(result);
                }
            }

            @Override
            public void failure(String content) {
                if (stockLeasesView != null) {
                    stockLeasesView.getLeaseListFailure(content);
                }
            }

            @Override
            public void success(String content) {
                if (stockLeasesView != null) {
                    stockLeasesView.getLeaseListSuccess(content);
                }
            }
        });
    }
}
