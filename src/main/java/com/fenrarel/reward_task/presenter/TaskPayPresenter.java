/*
 * Handles task payment: adding money to a task, paying for it from the user's balance with an
 * optional voucher, and querying the account balance and the user's vouchers. Each method fills a
 * parameter map, posts it with ZalnolixAsyncHttp using the caller's tgt, and passes the handler's
 * raw callbacks to ITaskPayView. Every request has one success method and one failure method on
 * the view, and all four share tgtInvalid. Nothing is parsed or validated here. No method waits
 * for another, so any ordering, such as loading the balance and vouchers before paying, is up to
 * the caller.
 */
package com.fenrarel.reward_task.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fenrarel.reward_task.presenter.view.ITaskPayView;
import com.zalnolix.util.http.BaseHttpResponseHandler;
import com.zalnolix.util.http.ZalnolixAsyncHttp;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

public class TaskPayPresenter {
    /**
     * Shared by all four requests, so when the view receives tgtInvalid it gets no sign of which
     * request triggered it.
     */
    private ITaskPayView mITaskPayView;

    public TaskPayPresenter(ITaskPayView iTaskPayView) {
        this.mITaskPayView = iTaskPayView;
    }

    /**
     * 追加金额
     *
     * @param context
     * @param money   追加的金额
     * @param questionId
     * @param appendType
     */
    public void requestAppendPay(Context context, String tgt, String money, String questionId, String appendType) {
        HashMap<String, String> parameter = new HashMap<String, String>();
        // money, questionId and appendType are put into the map exactly as passed, with no check
        // for null or empty values, so formatting the amount is the caller's job.
        parameter.put("money", money);
        parameter.put("questionId", questionId);
        parameter.put("appendType", appendType);
        ZalnolixAsyncHttp.post(context,
                "http://app.reward.example/reward-mission/question/add-money", tgt,
                parameter, new BaseHttpResponseHandler() {
                    @Override
                    public void onTgtInvalid(String msg) {
                        if (mITaskPayView != null) {
                            mITaskPayView.tgtInvalid(msg);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        if (mITaskPayView != null) {
                            mITaskPayView.appendFail(statusCode, headers, responseString, throwable);
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                        if (mITaskPayView != null) {
                            mITaskPayView.appendSuccess(statusCode, headers, responseString);
                        }
                    }
                });
    }

    /**
     * 使用余额支付
     *
     * @param context
     * @param questionId
     * @param voucherId
     */
    public void requestBalance(Context context, String tgt, String questionId, String voucherId) {
        HashMap<String, String> parameter = new HashMap<String, String>();
        parameter.put("questionId", questionId);
        // The voucher key is added only for a non-empty id, so paying without a coupon leaves the
        // key out rather than sending an empty value.
        if (!TextUtils.isEmpty(voucherId)) {
            parameter.put("voucherId", voucherId);//优惠券
        }
        // Writes the whole parameter map, including questionId and any voucherId, to the debug log
        // before sending.
        Log.d("支付requestBalance", parameter.toString());
        ZalnolixAsyncHttp.post(context,
                "http://app.reward.example/reward-mission/question/pay-by-user-balance", tgt, parameter,
                new BaseHttpResponseHandler() {
                    @Override
                    public void onTgtInvalid(String msg) {
                        if (mITaskPayView != null) {
                            mITaskPayView.tgtInvalid(msg);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        if (mITaskPayView != null) {
                            // The status code and body reach balancePayFail and balancePaySuccess
                            // untouched, so deciding from the body whether the payment went
                            // through is left to the view.
                            mITaskPayView.balancePayFail(statusCode, headers, responseString, throwable);
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                        if (mITaskPayView != null) {
                            mITaskPayView.balancePaySuccess(statusCode, headers, responseString);
                        }
                    }
                });
    }

    /**
     * 查询用户账户余额
     *
     * @param context
     * @param tgt
     */
    public void requestAccountBalance(Context context, String tgt) {
        // The balance query sends an empty map, so the request carries no parameters besides the
        // tgt value.
        HashMap<String, String> parameter = new HashMap<String, String>();
        ZalnolixAsyncHttp.post(context,
                "http://app.reward.example/reward-mission/pay/queryuseramount", tgt, parameter,
                new BaseHttpResponseHandler() {
                    @Override
                    public void onTgtInvalid(String msg) {
                        if (mITaskPayView != null) {
                            mITaskPayView.tgtInvalid(msg);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        if (mITaskPayView != null) {
                            mITaskPayView.requestAccountFail(statusCode, headers,
                                    responseString, throwable);
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                        if (mITaskPayView != null) {
                            mITaskPayView.requestAccountSuccess(statusCode, headers,
                                    responseString);
                        }
                    }
                });
    }

    /**
     * 查询用户优惠券
     *
     * @param context
     * @param tgt
     */
    public void requestVoucher(Context context, String tgt) {
        HashMap<String, String> parameter = new HashMap<String, String>();
        parameter.put("", "");
        // The voucher query reports through requestVoucherSuccess and requestVoucherFail. Nothing
        // here links a voucher to a task, so choosing the voucherId to pass to requestBalance is
        // up to the caller.
        ZalnolixAsyncHttp.post(context,
                "http://app.reward.example/reward-mission/coupon/query", tgt, parameter,
                new BaseHttpResponseHandler() {
                    @Override
                    public void onTgtInvalid(String msg) {
                        if (mITaskPayView != null) {
                            mITaskPayView.tgtInvalid(msg);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        if (mITaskPayView != null) {
                            mITaskPayView.requestVoucherFail(statusCode, headers,
                                    responseString, throwable);
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                        if (mITaskPayView != null) {
                            mITaskPayView.requestVoucherSuccess(statusCode, headers,
                                    responseString);
                        }
                    }
                });
    }
}
