/*
 * Declares three success/failure callback pairs for three separate requests. Their parameters
 * match the onSuccess and onFailure signatures of the cz.msebera async HTTP text response handler.
 */
package com.fenrarel.reward_task.presenter.view;

import com.zalnolix.presenter.view.BaseView;

import cz.msebera.android.httpclient.Header;

public interface IReleaseTaskView extends BaseView {
    /**
     * Receives the HTTP status code, the response headers and the body text of a completed
     * request.
     */
    void sendSuccess(int statusCode, Header[] headers, String responseString);

    /**
     * The failure side also gets the Throwable, which may describe the cause.
     */
    void sendFail(int statusCode, Header[] headers, String responseString, Throwable throwable);


    void getLabelSuccess(int statusCode, Header[] headers, String responseString);

    void getLabelFail(int statusCode, Header[] headers, String responseString, Throwable throwable);

    void systemTimeSuccess(int statusCode, Header[] headers, String responseString);

    void systemTimeFail(int statusCode, Header[] headers, String responseString, Throwable throwable);
}
