/*
 * Requests one page of the user's rent records, with page and limit passed as strings. The raw
 * reply text goes to the view's getRecordSuccess or getRecordFailure, or to tgtInvalid when the
 * login is no longer valid.
 */
package com.zalnolix.stock.presenter;

import android.content.Context;

import com.zalnolix.stock.presenter.view.StockBYRentRecordView;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

public class StockBYRentRecordPresenter {

    private StockBYRentRecordView stockBYRentRecordView;

    public StockBYRentRecordPresenter(StockBYRentRecordView stockBYRentRecordView) {
        this.stockBYRentRecordView = stockBYRentRecordView;
    }

    /**
     * Nothing is parsed here: each callback checks the view for null and hands the content over
     * unchanged, so the view must decode the JSON itself.
     */
    public void getRentRecord(Context context, String st, String page, String limit) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("limit", limit);
        AsyncHttpUtils.loadData(context, st, "http://api.stock.example/stock-rent/by-list-page", params, new ValidateLoginCallback() {
            @Override
            public void tgtInvalid(String result) {
                if (stockBYRentRecordView != null) {
                    stockBYRentRecordView.tgtInvalid(result);
                }
            }

            @Override
            public void failure(String content) {
                if (stockBYRentRecordView != null) {
                    stockBYRentRecordView.getRecordFailure(content);
                }
            }

            @Override
            public void success(String content) {
                if (stockBYRentRecordView != null) {
                    stockBYRentRecordView.getRecordSuccess(content);
                }
            }
        });
    }
}
