/*
 * Declares three callbacks, and each reports a status string and a success flag. Two of them also
 * pass a url string.
 */
package com.fenrarel.reward_task.presenter.view;

import com.zalnolix.presenter.view.BaseView;

/**
 * 任务详情答案接口
 */
public interface ITaskDetailAnswersView extends BaseView {
    void returnAdoptTheAnswer(String status, boolean success, String url);

    void returnIgnore(String status, boolean success, String url);


    void returnAnswerers(String status, boolean success);

}
