/*
 * Declares two callbacks. One delivers a MeJoinListEntity, and the other reports a record insert
 * together with an isLook string.
 */
package com.fenrarel.reward_task.presenter.view;

import com.fenrarel.reward_task.entity.MeJoinListEntity;
import com.zalnolix.presenter.view.BaseView;

public interface MeListJoinView extends BaseView {
    void myJoinIn(boolean success, String result, MeJoinListEntity meJoinListEntities);
    /**
     * Unlike myJoinIn, this callback ends with a plain string rather than an entity.
     */
    void insertMyJoinInRecord(boolean success, String result, String isLook);
}
