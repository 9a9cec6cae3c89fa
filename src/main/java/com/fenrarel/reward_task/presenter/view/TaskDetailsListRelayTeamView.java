/*
 * Declares four callbacks that each pass a success flag and a result string with an entity. Two of
 * them share the look relay team list entity type, one carries user info and one carries the award
 * relay team list.
 */
package com.fenrarel.reward_task.presenter.view;

import com.fenrarel.reward_task.entity.TaskDetailsAwardRelayTeamListEntity;
import com.fenrarel.reward_task.entity.TaskDetailsLookRelayTeamListEntity;
import com.fenrarel.reward_task.entity.TaskUserInfoTeamEntity;
import com.zalnolix.presenter.view.BaseView;

/**
 * 最新战队 最佳战队接口
 */
public interface TaskDetailsListRelayTeamView extends BaseView {
    /**
     * This callback and queryParentRelayPeople use the same entity type, so the method that
     * receives the data is what tells them apart.
     */
    void queryRecentRelayGroup(boolean success, String result, TaskDetailsLookRelayTeamListEntity taskDetailsLookRelayTeamListEntity);
    void queryParentRelayPeople(boolean success, String result, TaskDetailsLookRelayTeamListEntity taskDetailsLookRelayTeamListEntity);
    void userInfo(boolean success, String result, TaskUserInfoTeamEntity taskUserInfoTeamEntity);
    void queryBestRelayByQuestionId(boolean success, String result, TaskDetailsAwardRelayTeamListEntity taskDetailsAwardRelayTeamListEntity);
}
