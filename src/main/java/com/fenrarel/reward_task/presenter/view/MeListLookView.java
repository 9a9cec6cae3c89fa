/*
 * Declares one callback that delivers a success flag, a result string and a MeLookListEntity.
 */
package com.fenrarel.reward_task.presenter.view;

import com.fenrarel.reward_task.entity.MeLookListEntity;
import com.zalnolix.presenter.view.BaseView;

public interface MeListLookView extends BaseView {
    void mySeen(boolean success, String result, MeLookListEntity meLookListEntities);
}
