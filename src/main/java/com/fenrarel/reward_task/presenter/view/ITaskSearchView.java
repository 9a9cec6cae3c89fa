/*
 * Declares one callback that delivers an outcome flag, a message and a TaskSearchEntity.
 */
package com.fenrarel.reward_task.presenter.view;

import com.fenrarel.reward_task.entity.TaskSearchEntity;
import com.zalnolix.presenter.view.BaseView;

/**
 * 任务大厅接口
 */
public interface ITaskSearchView extends BaseView {
    void searchByQuestionKeyword(boolean errcode, String errmsg, TaskSearchEntity TaskSearchEntities);

}
