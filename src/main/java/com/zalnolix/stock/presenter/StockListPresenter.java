/*
 * Posts the holdings query with params built by the caller and reports the result through
 * StockListImpl.
 */
package com.zalnolix.stock.presenter;

import android.content.Context;

import com.zalnolix.stock.presenter.model.StockListImpl;
import com.zalnolix.util.http.BaseHttpResponseHandler;
import com.zalnolix.util.http.ZalnolixAsyncHttp;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

public class StockListPresenter {

    private StockListImpl stockListImpl;

    public StockListPresenter(StockListImpl stockListImpl) {
        this.stockListImpl = stockListImpl;
    }

    /**
     * isAdd, isScreen and count are captured and handed back unchanged with the raw body in
     * onSuccess, which is called whatever the status code. Every failure produces the fixed
     * "数据请求出错..." text. stockListImpl is called without a null check, so it must be set before any
     * reply arrives.
     */
    public void getHolds(Context context, String st, HashMap<String, String> params, boolean isCache, final boolean isAdd, final boolean isScreen, final int count) {
        ZalnolixAsyncHttp.post(context,"http://api.stock.example/myAccount/holdList", st, params, new BaseHttpResponseHandler() {
            @Override
            public void onTgtInvalid(String result) {
                stockListImpl.tgtInvalid(result);
            }

            @Override
            public void onFailure(int statusCode, Header[] arg1, String responseBody, Throwable error) {
                stockListImpl.onFailure("数据请求出错...");
            }

            @Override
            public void onSuccess(int statusCode, Header[] arg1, String responseBody) {
                stockListImpl.onSuccess(responseBody, isAdd, isScreen, count);
            }
        });
    }
}
