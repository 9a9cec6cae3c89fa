/*
 * Declares one callback that delivers a success flag, a result string and a
 * TaskDetailsMoreAnswerEntity.
 */
package com.fenrarel.reward_task.presenter.view;

import com.fenrarel.reward_task.entity.TaskDetailsMoreAnswerEntity;
import com.zalnolix.presenter.view.BaseView;

/**
 * 更多答案接口
 */
public interface TaskDetailsListMoreAnswerView extends BaseView {
     void showAnswers(boolean success, String result, TaskDetailsMoreAnswerEntity moreAnswerEntity);

}
