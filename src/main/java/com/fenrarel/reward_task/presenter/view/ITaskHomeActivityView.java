/*
 * Declares one success/failure callback pair with the shape of the async HTTP text handler's
 * onSuccess and onFailure. The failure side also takes the Throwable.
 */
package com.fenrarel.reward_task.presenter.view;

import com.zalnolix.presenter.view.BaseView;

import cz.msebera.android.httpclient.Header;

/**
 * 任务大厅服务端接口
 */
public interface ITaskHomeActivityView extends BaseView {

    void getLabelSuccess(int statusCode, Header[] headers, String responseString);

    void getLabelFail(int statusCode, Header[] headers, String responseString, Throwable throwable);
}
