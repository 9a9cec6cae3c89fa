/*
 * Sends the decision on a rent request, agreeing to it or refusing it by its id, and relays each
 * reply to StockRentView unchanged.
 */
package com.zalnolix.stock.presenter;

import android.content.Context;

import com.zalnolix.stock.presenter.view.StockRentView;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

public class StockRentPresenter {

    private StockRentView stockRentView;

    public StockRentPresenter(StockRentView stockRentView) {
        this.stockRentView = stockRentView;
    }

    /**
     * Posts the id to the agree endpoint; success and failure go to agreeRentSuccess and
     * agreeRentFailure with the raw content, and nothing is parsed here.
     */
    public void agreeStockRent(Context context, String st, String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        AsyncHttpUtils.loadData(context, st, "http://api.stock.example/stock-rent/rent-agree", params, new ValidateLoginCallback() {
            @Override
            public void tgtInvalid(String result) {
                if (stockRentView != null) {
                    stockRentView.tgtInvalid(result);
                }
            }

            @Override
            public void failure(String content) {
                if (stockRentView != null) {
                    stockRentView.agreeRentFailure(content);
                }
            }

            @Override
            public void success(String content) {
                if (stockRentView != null) {
                    stockRentView.agreeRentSuccess(content);
                }
            }
        });
    }

    /**
     * Follows the same flow as agreeStockRent, against the refuse endpoint and with the refuce
     * callbacks. Both methods share tgtInvalid, so that call alone does not tell the view which
     * decision met an invalid login.
     */
    public void refuceStockRent(Context context, String st, String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        AsyncHttpUtils.loadData(context, st, "http://api.stock.example/stock-rent/rent-refuse", params, new ValidateLoginCallback() {
            @Override
            public void tgtInvalid(String result) {
                if (stockRentView != null) {
                    stockRentView.tgtInvalid(result);
                }
            }

            @Override
            public void failure(String content) {
                if (stockRentView != null) {
                    stockRentView.refuceRentFailure(content);
                }
            }

            @Override
            public void success(String content) {
                if (stockRentView != null) {
                    stockRentView.refuceRentSuccess(content);
                }
            }
        });
    }
}
