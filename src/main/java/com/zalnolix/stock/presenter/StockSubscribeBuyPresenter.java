/*
 * Submits a subscription purchase of a given amount for a unit and reports progress, success,
 * login expiry or failure to a StockSubscribeBuyView. There are two paths. subscribeBuy hands the
 * request to an IStockSubscribeBuy model through a ValidateLoginCallback. subscribeBuyRightNow
 * posts directly with ZalnolixAsyncHttp to one of two submission endpoints, chosen by a flag. Both
 * send the same unitId and amount parameters, show progress before sending, and hide it in each
 * callback before reporting the outcome.
 */
package com.zalnolix.stock.presenter;

import android.content.Context;

import com.zalnolix.stock.presenter.model.IStockSubscribeBuy;
import com.zalnolix.stock.presenter.model.impl.StockSubscribeBuyImpl;
import com.zalnolix.stock.presenter.view.StockSubscribeBuyView;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.http.BaseHttpResponseHandler;
import com.zalnolix.util.http.ZalnolixAsyncHttp;
import com.zalnolix.util.http.ValidateLoginCallback;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

public class StockSubscribeBuyPresenter {

    private StockSubscribeBuyView stockSubscribeBuyView;

    /**
     * Always a StockSubscribeBuyImpl created by the constructor. subscribeBuy checks it for null
     * before use.
     */
    private IStockSubscribeBuy stockSubscribeBuy;

    public StockSubscribeBuyPresenter(StockSubscribeBuyView stockSubscribeBuyView) {
        this.stockSubscribeBuyView = stockSubscribeBuyView;

        stockSubscribeBuy = new StockSubscribeBuyImpl();
    }

    /**
     * Checks run in order. If the model or view is missing, it returns with no callback. A null
     * context or no network reports a fixed failure message without ever showing progress. Only
     * when a request is actually sent is showProgress called, so every showProgress is matched by
     * a hideProgress in one of the three callbacks.
     */
    public void subscribeBuy(Context context, final String st, final String unitId, final String buyCount) {
        if (stockSubscribeBuy == null || stockSubscribeBuyView == null) return;

        if (context == null) {
            stockSubscribeBuyView.subscribeBuyFailure("连接失败, 请稍候再试...");
        } else {
            if (!NetHelper.IsHaveInternet(context)) {
                stockSubscribeBuyView.subscribeBuyFailure("当前网络不可用...");
            } else {
                // 显示进度条
                stockSubscribeBuyView.showProgress();

                // 请求参数
                HashMap<String, String> params = new HashMap<>();
                // buyCount is sent as the caller's string, unchanged and unvalidated.
                params.put("unitId", unitId);
                params.put("amount", buyCount);

                // The st token goes to the model separately from the form parameters. The callback
                // routes an expired login, a success body or an error message to the matching view
                // method.
                stockSubscribeBuy.subscribeBuy(context, st, params, new ValidateLoginCallback() {
                    @Override
                    public void tgtInvalid(String msg) {
                        // The view is rechecked in each callback because they run later, after the
                        // request completes.
                        if (stockSubscribeBuyView != null) {
                            stockSubscribeBuyView.hideProgress();
                            stockSubscribeBuyView.tgtInvalid(msg);
                        }
                    }

                    @Override
                    public void success(String content) {
                        if (stockSubscribeBuyView != null) {
                            stockSubscribeBuyView.hideProgress();
                            stockSubscribeBuyView.subscribeBuySuccess(content);
                        }
                    }

                    @Override
                    public void failure(String errMsg) {
                        if (stockSubscribeBuyView != null) {
                            stockSubscribeBuyView.hideProgress();
                            stockSubscribeBuyView.subscribeBuyFailure(errMsg);
                        }
                    }
                });
            }
        }
    }

    /**
     * Same request as subscribeBuy, but the URL is picked here and the raw HTTP result is
     * interpreted locally instead of by the model.
     */
    public void subscribeBuyRightNow(Context context, final String st, final String unitId, String buyCount, boolean christmasState) {

            if (!NetHelper.IsHaveInternet(context)) {
                stockSubscribeBuyView.subscribeBuyFailure("当前网络不可用...");
            } else {

                String url;
                // true selects the christmas submission endpoint; false selects the regular one.
                if (christmasState) {
                    url = "https://api.stock.example/subscription/submit-christmas";

                } else {
                    url = "https://api.stock.example/subscription/submit-new";
                }

                stockSubscribeBuyView.showProgress();
                HashMap<String, String> params = new HashMap<>();
                params.put("unitId", unitId);
                params.put("amount", buyCount);
                // Posts with st as the session token. Outcomes arrive through the
                // BaseHttpResponseHandler overrides below.
                ZalnolixAsyncHttp.post(context, url, st, params, new BaseHttpResponseHandler() {
                    @Override
                    public void onTgtInvalid(String msg) {
                        if (stockSubscribeBuyView != null) {
                            stockSubscribeBuyView.hideProgress();
                            stockSubscribeBuyView.tgtInvalid(msg);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String reponseString, Throwable throwable) {

                        // The status code, headers and body are ignored, and the user sees one
                        // fixed failure message.
                        if (stockSubscribeBuyView != null) {
                            stockSubscribeBuyView.hideProgress();
                            stockSubscribeBuyView.subscribeBuyFailure("认购失败..");
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String reponseString) {
                        // Only status 200 counts as a purchase. Any other status reaching
                        // onSuccess, for example 204, hides progress and reports the same fixed
                        // failure message as onFailure.
                        if (statusCode == 200) {
                            stockSubscribeBuyView.hideProgress();
                            stockSubscribeBuyView.subscribeBuySuccess(reponseString);
                        } else {

                            stockSubscribeBuyView.hideProgress();
                            stockSubscribeBuyView.subscribeBuyFailure("认购失败..");
                        }
                    }
                }, 5);

            }

    }
}
