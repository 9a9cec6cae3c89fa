/*
 * Declares one callback that carries an outcome flag, a message and a TaskUserInfoTeamEntity.
 */
package com.fenrarel.reward_task.presenter.view;

import com.fenrarel.reward_task.entity.TaskUserInfoTeamEntity;
import com.zalnolix.presenter.view.BaseView;

/**
 * 任务大厅接口
 */
public interface ITaskUserInfoView extends BaseView {
    void userInfo(boolean errcode, String errmsg, TaskUserInfoTeamEntity userInfoTeamEntity);
}
