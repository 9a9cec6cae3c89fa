/*
 * Declares two success/failure callback pairs, getAll and getTaskByID. Each success receives the
 * status code, headers and body text, and each failure also receives a Throwable.
 */
package com.fenrarel.reward_task.presenter.view;

import com.zalnolix.presenter.view.BaseView;

import cz.msebera.android.httpclient.Header;

/**
 * 任务大厅服务端接口
 */
public interface ITaskHomeView extends BaseView {
    void getAllSuccess(int statusCode, Header[] headers, String responseString);

    void getAllFail(int statusCode, Header[] headers, String responseString, Throwable throwable);

    /**
     * This pair is kept separate from getAll, so an implementation can tell which request
     * answered.
     */
    void getTaskByIDSuccess(int statusCode, Header[] headers, String responseString);

    void getTaskByIDFail(int statusCode, Header[] headers, String responseString, Throwable throwable);

}
