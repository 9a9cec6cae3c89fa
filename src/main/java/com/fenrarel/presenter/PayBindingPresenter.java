/*
 * Fetches, binds and updates a payment account through three POST requests and reports each result
 * back to the single PayBindingView given at construction. Every method checks that context and
 * view are present, passes the caller's st value through ZalnolixAsyncHttp.post, and answers
 * through an anonymous BaseHttpResponseHandler, so view callbacks arrive asynchronously. Only the
 * info request parses the body as a BaseProtocol envelope. The bind and update requests forward
 * the raw response text. The methods share no state beyond the view reference, so they can be
 * called in any order.
 */
package com.fenrarel.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.fenrarel.presenter.view.PayBindingView;
import com.fenrarel.utils.ErrorUtils;
import com.zalnolix.protocol.BaseProtocol;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.http.BaseHttpResponseHandler;
import com.zalnolix.util.http.ZalnolixAsyncHttp;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

/***
 *
 *提现绑定的控制器
 *
 */
public class PayBindingPresenter {

    /**
     * Receives every result. It is assigned only in the constructor and is null-checked before
     * each request.
     */
    private PayBindingView payBindingView;

    public PayBindingPresenter(PayBindingView payBindingView) {
        this.payBindingView = payBindingView;
    }

    /**
     * 请求提现绑定的信息
     * @param context
     * @param st
     */
    public void requestUserCentreInfo(final Context context, String st) {
        // Both context and view must be present before anything is sent; otherwise no request is
        // made and a toast is attempted with the same, possibly null, context.
        if (context != null && payBindingView != null) {
            // The info request sends no form fields; only st is passed along.
            HashMap<String, String> map = new HashMap<>();
            ZalnolixAsyncHttp.post(context, "http://api.appservice.example/v2/user/pay-info", st, map, new BaseHttpResponseHandler() {
                @Override
                public void onTgtInvalid(String errorMsg) {
                    // Forwarded unchanged so the view handles the invalid-tgt case itself.
                    payBindingView.tgtInvalid(errorMsg);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // Any failure the handler reports ends here; status, headers, body and
                    // throwable are ignored and a fixed message is shown.
                    payBindingView.maxRequestPayFailure("数据请求出错...");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    //判断responseString是否为空
                    if (TextUtils.isEmpty(responseString)) {
                        payBindingView.maxRequestPayFailure("数据错误...");
                    } else {
                        // A non-empty body with a status other than 200 falls through without any
                        // view callback.
                        if (statusCode == 200) {
                            BaseProtocol baseProtocol = null;
                            // Parse errors are caught and uploaded together with the raw body,
                            // leaving baseProtocol null so the parse-error branch below runs.
                            try {
                                baseProtocol = TempData.getGson().fromJson(responseString, BaseProtocol.class);
                            } catch (Exception e) {
                                ErrorUtils.uploadException(context, responseString, e);
                            }
                            // Success needs both a parsed envelope and a non-null data member; the
                            // envelope's success flag and msg are not consulted, and only data's
                            // toString() text reaches the view.
                            if (baseProtocol != null && baseProtocol.data != null) {
                                payBindingView.maxRequestPaySucceed(baseProtocol.data.toString());
                            } else {
                                payBindingView.maxRequestPayFailure("数据解析出错...");
                            }
                        }
                    }
                }
            });
        } else {
            ToastUtils.showLongToast(context, "请求出错...");
        }
    }

    /**
     * 请求绑定提现账户页面
     * @param context
     * @param payAccount
     */
    public void requestBindingPay(final Context context, String st, String payAccount) {
        if (context != null && payBindingView != null) {
            HashMap<String, String> map = new HashMap<>();
            // An empty or null account is omitted rather than sent as a blank field, so the server
            // receives no payAccount key at all.
            if (!TextUtils.isEmpty(payAccount)) {
                map.put("payAccount", payAccount);
            }
            ZalnolixAsyncHttp.post(context, "http://api.appservice.example/v2/user/pay-bind", st, map, new BaseHttpResponseHandler() {
                @Override
                public void onTgtInvalid(String errorMsg) {
                    payBindingView.tgtInvalid(errorMsg);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    payBindingView.maxRequestBindFailure("数据请求出错...");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    //判断responseString是否为空
                    if (TextUtils.isEmpty(responseString)) {
                        payBindingView.maxRequestBindFailure("数据错误...");
                    } else {
                        // The whole response text is forwarded unparsed and regardless of status
                        // code, so the view must interpret success or error inside it.
                        payBindingView.maxRequestBindSucceed(responseString);
                    }
                }
            });

        } else {
            ToastUtils.showLongToast(context, "请求出错...");
        }
    }

    /**
     * 请求修改提现账户的页面
     * @param context
     * @param payAccount
     */
    public void requestAmendBinding(final Context context, String st, String payAccount) {
        if (context != null && payBindingView != null) {
            HashMap<String, String> map = new HashMap<>();
            // Same rule as binding: the field is added only when payAccount has text.
            if (!TextUtils.isEmpty(payAccount)) {
                map.put("payAccount", payAccount);
            }
            ZalnolixAsyncHttp.post(context, "http://api.appservice.example/v2/user/pay-update", st, map, new BaseHttpResponseHandler() {
                @Override
                public void onTgtInvalid(String errorMsg) {
                    payBindingView.tgtInvalid(errorMsg);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    payBindingView.maxRequestAmendBindFailure("数据请求出错...");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    //判断responseString是否为空
                    if (TextUtils.isEmpty(responseString)) {
                        payBindingView.maxRequestAmendBindFailure("数据错误...");
                    } else {
                        // As with binding, the raw body goes to the view without a status check or
                        // parsing.
                        payBindingView.maxRequestAmendBindSucceed(responseString);
                    }
                }
            });

        } else {
            ToastUtils.showLongToast(context, "请求出错...");
        }
    }
}
