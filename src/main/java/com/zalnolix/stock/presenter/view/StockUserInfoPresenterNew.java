/*
 * Fetches account statistics, submits an earnings withdrawal and loads an earnings trend. Each
 * request is posted to its own fixed endpoint, and the results go back through the single
 * StockUserInfoViewNew given at construction. Each public method follows the same path: nothing
 * happens without a view, and a null context fails at once without a request. Otherwise the
 * response handler maps success, failure and an invalid login ticket onto the matching view
 * methods. Only the statistics response is unpacked before delivery; the other two pass the raw
 * body through.
 */
package com.zalnolix.stock.presenter.view;

import android.content.Context;

import com.fenrarel.utils.ErrorUtils;
import com.zalnolix.protocol.BaseProtocol;
import com.zalnolix.util.TempData;
import com.zalnolix.util.http.BaseHttpResponseHandler;
import com.zalnolix.util.http.ZalnolixAsyncHttp;

import cz.msebera.android.httpclient.Header;

public class StockUserInfoPresenterNew {

    /**
     * The only receiver of results; all three requests report to this same view, so results are
     * told apart by which method is called, not by instance.
     */
    private final StockUserInfoViewNew stockUserInfoViewNew;

    /**
     * A null view is accepted here and turns every request method into a no-op.
     */
    public StockUserInfoPresenterNew(StockUserInfoViewNew stockUserInfoViewNew) {
        this.stockUserInfoViewNew = stockUserInfoViewNew;
    }

    /**
     * Requests the account statistics; stParam is forwarded as given, and no extra parameter map
     * is sent.
     */
    public void getUserInfo(final Context context, String stParam) {
        if (stockUserInfoViewNew != null) {
            // Without a context no request is made; the failure callback gets a fixed message
            // directly, before getUserInfo returns.
            if (context == null) {
                stockUserInfoViewNew.userSugarBlockInfoFailure("请求出错...");
            } else {
                ZalnolixAsyncHttp.post(context, "http://api.stock.example/myAccount/statistics", stParam,
                        null, new BaseHttpResponseHandler() {

                            @Override
                            public void onSuccess(int statusCode, Header[] headers,
                                                  String content) {
                                if (stockUserInfoViewNew != null) {
                                    BaseProtocol basePtotocol = null;
                                    // A body that Gson cannot read as BaseProtocol is reported
                                    // through ErrorUtils with the content attached, and is then
                                    // still delivered raw below rather than treated as a failure.
                                    try {
                                        basePtotocol = TempData.getGson().fromJson(content, BaseProtocol.class);
                                    } catch (Exception e) {
                                        ErrorUtils.uploadException(context, "BaseModelImpl.loadData.content ->" + content, e);
                                    }
                                    // Delivery prefers the unpacked payload: when the parsed body
                                    // has a non-null data field, the view gets the string form of
                                    // that field. When parsing failed or data is null, the view
                                    // gets the whole body. Either way the success callback runs,
                                    // whatever statusCode is.
                                    if (basePtotocol != null) {
                                        if (basePtotocol.data != null) {
                                            stockUserInfoViewNew.userSugarBlockInfoSuccess(basePtotocol.data.toString());
                                        } else {
                                            stockUserInfoViewNew.userSugarBlockInfoSuccess(content);
                                        }
                                    } else {
                                        stockUserInfoViewNew.userSugarBlockInfoSuccess(content);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(int failureCode, Header[] headers,
                                                  String failureContent, Throwable throwable) {
                                // The handler's code, body and exception are dropped; the view
                                // only sees a fixed message.
                                if (stockUserInfoViewNew != null) {
                                    stockUserInfoViewNew.userSugarBlockInfoFailure("数据请求出错...");
                                }
                            }

                            @Override
                            public void onTgtInvalid(String msg) {
                                if (stockUserInfoViewNew != null) {
                                    // loginInvalid comes from NewBaseView; all three requests send
                                    // an invalid ticket here rather than to their own failure
                                    // method.
                                    stockUserInfoViewNew.loginInvalid(msg);
                                }
                            }

                        });
            }
        }
    }

    /**
     * Submits a withdrawal with stParam as the only request data; it has the same null checks as
     * getUserInfo.
     */
    public void requsetWithdraw(final Context context, String stParam) {
        if (stockUserInfoViewNew != null) {
            if (context == null) {
                stockUserInfoViewNew.userWithdrawInfoFailure("请求出错...");
            } else {
                ZalnolixAsyncHttp.post(context, "http://api.stock.example/myAccount/extract-earnings", stParam,
                        null, new BaseHttpResponseHandler() {

                            @Override
                            public void onSuccess(int statusCode, Header[] headers,
                                                  String content) {
                                if (stockUserInfoViewNew != null) {
                                    // Unlike getUserInfo, the body is passed on unparsed, and the
                                    // status code is not checked.
                                    stockUserInfoViewNew.userWithdrawInfoSuccess(content);
                                }
                            }

                            @Override
                            public void onFailure(int failureCode, Header[] headers,
                                                  String failureContent, Throwable throwable) {
                                if (stockUserInfoViewNew != null) {
                                    stockUserInfoViewNew.userWithdrawInfoFailure("数据请求出错...");
                                }
                            }

                            @Override
                            public void onTgtInvalid(String msg) {
                                if (stockUserInfoViewNew != null) {
                                    stockUserInfoViewNew.loginInvalid(msg);
                                }
                            }
                        });
            }
        }
    }

    /**
     * Loads the earnings trend; it takes no parameter and posts with both the string parameter and
     * the map set to null.
     */
    public void requsetEarndTendency(final Context context) {
        if (stockUserInfoViewNew != null) {
            if (context == null) {
                stockUserInfoViewNew.userEarndTendencyFailure("请求出错...");
            } else {
                ZalnolixAsyncHttp.post(context, "http://api.stock.example/myAccount/earn-tendency", null,
                        null, new BaseHttpResponseHandler() {

                            @Override
                            public void onSuccess(int statusCode, Header[] headers,
                                                  String content) {
                                if (stockUserInfoViewNew != null) {
                                    stockUserInfoViewNew.userEarndTendencySuccess(content);
                                }
                            }

                            @Override
                            public void onFailure(int failureCode, Header[] headers,
                                                  String failureContent, Throwable throwable) {
                                if (stockUserInfoViewNew != null) {
                                    stockUserInfoViewNew.userEarndTendencyFailure("数据请求出错...");
                                }
                            }

                            @Override
                            public void onTgtInvalid(String msg) {
                                if (stockUserInfoViewNew != null) {
                                    stockUserInfoViewNew.loginInvalid(msg);
                                }
                            }
                        });
            }
        }
    }

}
