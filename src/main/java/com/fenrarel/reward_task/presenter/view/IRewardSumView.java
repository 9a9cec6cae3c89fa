/*
 * Declares one callback that carries an outcome flag, a message and a single RewardEntity.
 */
package com.fenrarel.reward_task.presenter.view;

import com.fenrarel.reward_task.entity.RewardEntity;
import com.zalnolix.presenter.view.BaseView;

/**
 * 任务大厅弹窗接口
 */
public interface IRewardSumView extends BaseView {
    void myRewardMoney(boolean errcode, String errmsg, RewardEntity rewardEntities);
}
