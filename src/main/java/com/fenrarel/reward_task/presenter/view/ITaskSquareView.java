/*
 * Declares callbacks in two styles: one reports an already parsed status, message and flag, and a
 * raw HTTP success/failure pair passes the status code, headers and body.
 */
package com.fenrarel.reward_task.presenter.view;

import com.zalnolix.presenter.view.BaseView;

import cz.msebera.android.httpclient.Header;

/**
 * 任务大厅生鲜接口
 */
public interface ITaskSquareView extends BaseView {

    /**
     * The flag comes last here, after the status and message.
     */
    void returnAccountPay(String status, String message, boolean success);

    void getAllSuccess(int statusCode, Header[] headers, String responseString);

    void getAllFail(int statusCode, Header[] headers, String responseString, Throwable throwable);
}
