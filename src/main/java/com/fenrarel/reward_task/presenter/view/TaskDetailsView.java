/*
 * Declares ten callbacks. Most take a url string followed by a success flag.
 * returnCmomentProgressBar adds a workerNum string, and relayGroupCountSuccess takes only one
 * string.
 */
package com.fenrarel.reward_task.presenter.view;

import com.zalnolix.presenter.view.BaseView;

/**
 * 任务详情接口
 */
public interface TaskDetailsView extends BaseView {
    void returnAnswerers(String url, boolean success);

    void returnOrdersAnswerers(String url, boolean success);

    void returnAnswererHeadList(String url, boolean success);

    void queryParentRelayPeople(String url, boolean success);

    void queryBestRelayByQuestionId(String url, boolean success);

    void returnCommentList(String url, boolean success);

    /**
     * The status comes first and workerNum last, so the order differs from the other callbacks
     * here.
     */
    void returnCmomentProgressBar(String status, boolean success, String workerNum);

    void returnSystemTime(String url, boolean success);

    void findByQuestionId(String url, boolean success);

    /**
     * This callback has no success flag, so it reports success only.
     */
    void relayGroupCountSuccess(String results);//接力团队人数
}
