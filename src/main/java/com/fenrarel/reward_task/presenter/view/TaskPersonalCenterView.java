/*
 * Declares two callbacks: a status with a flag, and a UserCenterEntity with a message and a flag.
 */
package com.fenrarel.reward_task.presenter.view;

import com.fenrarel.reward_task.entity.UserCenterEntity;
import com.zalnolix.presenter.view.BaseView;

/**
 * 个人中心接口
 */
public interface TaskPersonalCenterView extends BaseView {
    void getUserStatistics(String status, boolean success);


    /**
     * The entity is passed first here, and the flag is passed last.
     */
    void userCenter(UserCenterEntity userCenterEntity, String message, boolean success);
}
