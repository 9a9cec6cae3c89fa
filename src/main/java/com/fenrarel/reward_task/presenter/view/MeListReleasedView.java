/*
 * Declares two callbacks. One delivers a MeReleasedListEntity, and the other reports a flag, a
 * result and an isLook string.
 */
package com.fenrarel.reward_task.presenter.view;

import com.fenrarel.reward_task.entity.MeReleasedListEntity;
import com.zalnolix.presenter.view.BaseView;

public interface MeListReleasedView extends BaseView {
    void myIssue(boolean success, String result, MeReleasedListEntity meReleasedListEntities);
    /**
     * This callback shares its name with a method of ITaskChasingAnswerView, but it takes an extra
     * isLook argument.
     */
    void recordAnswerIsLooked(boolean success, String result, String isLook);
}
