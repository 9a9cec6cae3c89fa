/*
 * Declares a single callback that reports an outcome flag and a message, with no data payload.
 */
package com.fenrarel.reward_task.presenter.view;

import com.zalnolix.presenter.view.BaseView;

/**
 * 我要答题接口
 */
public interface IAnswerSheetView extends BaseView {

    void answerQuestion(boolean errcode, String errmsg);
}
