/*
 * Declares one success/failure callback pair whose parameters mirror the async HTTP text handler's
 * onSuccess and onFailure methods.
 */
package com.fenrarel.reward_task.presenter.view;

import com.zalnolix.presenter.view.BaseView;

import cz.msebera.android.httpclient.Header;

/**
 * 任务详情服务端接口
 */
public interface ITaskLabelView extends BaseView {
    void getLabelSuccess(int statusCode, Header[] headers, String responseString);

    void getLabelFail(int statusCode, Header[] headers, String responseString, Throwable throwable);
}
