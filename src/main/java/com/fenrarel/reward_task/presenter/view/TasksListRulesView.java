/*
 * Declares one callback that delivers an outcome flag, a message and a TasksRulesListEntity.
 */
package com.fenrarel.reward_task.presenter.view;

import com.fenrarel.reward_task.entity.TasksRulesListEntity;
import com.zalnolix.presenter.view.BaseView;

/**
 * 规则列表接口
 */
public interface TasksListRulesView extends BaseView {
    void findRulesList(boolean errcode, String errmsg, TasksRulesListEntity tasksListRulesEntities);//规则列表

}
