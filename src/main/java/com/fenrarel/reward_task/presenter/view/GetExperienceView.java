/*
 * Declares a single callback that delivers an outcome flag, a message and a list of
 * GetExperienceEntity items in one call.
 */
package com.fenrarel.reward_task.presenter.view;

import com.fenrarel.reward_task.entity.GetExperienceEntity;
import com.zalnolix.presenter.view.BaseView;

import java.util.List;

public interface GetExperienceView extends BaseView {
 void findAllDailyMissionType(boolean errcode, String errmsg, List<GetExperienceEntity> getExperienceEntities);
}
