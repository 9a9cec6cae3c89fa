/*
 * Posts a rent request for a unit, a quantity and a date, and turns the raw response into one of
 * the view's outcomes. Unlike the other presenters, it decodes the body itself, using the shared
 * Gson instance to read a BaseProtocol envelope.
 */
package com.zalnolix.stock.presenter;

import android.content.Context;

import com.zalnolix.protocol.BaseProtocol;
import com.zalnolix.stock.presenter.view.StockBYRentView;
import com.zalnolix.util.TempData;
import com.zalnolix.util.http.BaseHttpResponseHandler;
import com.zalnolix.util.http.ZalnolixAsyncHttp;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

public class StockBYRentPresenter {

    private StockBYRentView stockBYRentView;

    public StockBYRentPresenter(StockBYRentView stockBYRentView) {
        this.stockBYRentView = stockBYRentView;
    }

    public void rentStock(Context context, String st, String unitId, String count, String time) {
        HashMap<String, String> params = new HashMap<>();
        params.put("unitId", unitId);
        params.put("num", count);
        params.put("rentDate", time);
        ZalnolixAsyncHttp.post(context, "http://api.stock.example/stock-rent/by-rent", st, params, new BaseHttpResponseHandler() {
            @Override
            public void onTgtInvalid(String result) {
                if (stockBYRentView != null) {
                    stockBYRentView.tgtInvalid(result);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] arg1, String responseBody, Throwable error) {
                if (stockBYRentView != null) {
                    stockBYRentView.rentStockFailure("提交失败, 请稍候重试!");
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] arg1, String responseBody) {
                // Only a 200 reply is decoded; any other status code falls through to the fixed
                // retry message at the end.
                if (statusCode == 200) {
                    BaseProtocol protocol = null;
                    try {
                        // A body that Gson cannot parse is swallowed here, which leaves protocol
                        // null so that the generic failure branch below handles it.
                        protocol = TempData.getGson().fromJson(responseBody, BaseProtocol.class);
                    } catch (Exception e) {
                    }
                    if (protocol != null) {
                        boolean success = protocol.success;
                        if (success) {
                            if (stockBYRentView != null) {
                                // The envelope's data is serialized back to JSON, so the view
                                // receives only the payload as a string, without the success, code
                                // and msg fields.
                                stockBYRentView.rentStockSuccess(TempData.getGson().toJson(protocol.data));
                            }
                        } else {
                            if (stockBYRentView != null) {
                                String errorCode = protocol.code;
                                // A decoded reply with success set to false uses the two-argument
                                // overload, which passes the server's code and message instead of
                                // the fixed text.
                                stockBYRentView.rentStockFailure(errorCode, protocol.msg);
                            }
                        }
                    } else {
                        if (stockBYRentView != null) {
                            stockBYRentView.rentStockFailure("提交失败, 请稍候重试!");
                        }
                    }
                } else {
                    if (stockBYRentView != null) {
                        stockBYRentView.rentStockFailure("提交失败, 请稍候重试!");
                    }
                }
            }
        });
    }
}
