/*
 * Declares four success/failure callback pairs, one pair for each request. Each success takes the
 * status code, headers and body text. Each failure also takes the Throwable, matching the async
 * HTTP library's text handler.
 */
package com.fenrarel.reward_task.presenter.view;

import com.zalnolix.presenter.view.BaseView;

import cz.msebera.android.httpclient.Header;

public interface ITaskPayView extends BaseView {
    /**
    * requestaAcountMoney
    */
    void requestAccountSuccess(int statusCode, Header[] headers, String responseString);

    /**
     * A class that implements this interface must implement both methods of every pair, because
     * none of them has a default body.
     */
    void requestAccountFail(int statusCode, Header[] headers, String responseString, Throwable throwable);

    /**
     * balancePay
     */
    void balancePaySuccess(int statusCode, Header[] headers, String responseString);

    void balancePayFail(int statusCode, Header[] headers, String responseString, Throwable throwable);

    /**
     * append
     */
    void appendSuccess(int statusCode, Header[] headers, String responseString);

    void appendFail(int statusCode, Header[] headers, String responseString, Throwable throwable);


    /**
     * requestVoucher
     */
    void requestVoucherSuccess(int statusCode, Header[] headers, String responseString);

    void requestVoucherFail(int statusCode, Header[] headers, String responseString, Throwable throwable);
}
