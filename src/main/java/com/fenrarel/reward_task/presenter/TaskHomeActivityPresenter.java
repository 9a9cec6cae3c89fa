/*
 * Loads the task tag list for the task home screen and passes the raw server reply to
 * ITaskHomeActivityView. requestLabel posts through ZalnolixAsyncHttp with the caller's tgt value.
 * It maps the handler's three callbacks to tgtInvalid, getLabelFail and getLabelSuccess, and
 * leaves all parsing to the view.
 */
package com.fenrarel.reward_task.presenter;

import android.content.Context;

import com.fenrarel.reward_task.presenter.view.ITaskHomeActivityView;
import com.zalnolix.util.http.BaseHttpResponseHandler;
import com.zalnolix.util.http.ZalnolixAsyncHttp;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

public class TaskHomeActivityPresenter {
    /**
     * May be null. Each callback checks it, but the request is sent anyway, unlike the relay and
     * user-center presenters, which test the view before sending.
     */
    private ITaskHomeActivityView mITaskHomeActivityView;

    public TaskHomeActivityPresenter(ITaskHomeActivityView iTaskHomeActivityView) {
        this.mITaskHomeActivityView = iTaskHomeActivityView;
    }

    /**
     * 请求标签
     */
    public void requestLabel(Context context, String tgt) {
        HashMap<String, String> parameter = new HashMap<String, String>();
        parameter.put("", "");
        ZalnolixAsyncHttp.post(context, "http://app.reward.example/reward-mission/tag/query-tags", tgt,
                parameter, new BaseHttpResponseHandler() {
                    @Override
                    public void onTgtInvalid(String msg) {
                        if (mITaskHomeActivityView != null) {
                            mITaskHomeActivityView.tgtInvalid(msg);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        if (mITaskHomeActivityView != null) {
                            // The status, headers, body and throwable are passed on untouched, so
                            // the view gets everything the handler received.
                            mITaskHomeActivityView.getLabelFail(statusCode, headers, responseString, throwable);
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                        if (mITaskHomeActivityView != null) {
                            mITaskHomeActivityView.getLabelSuccess(statusCode, headers, responseString);
                        }
                    }
                });
    }
}
