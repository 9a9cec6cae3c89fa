/*
 * Callbacks a view implements to learn whether saving an intention succeeded or failed.
 */
package com.zalnolix.talents.view;

import com.zalnolix.presenter.view.BaseView;

/**
 * 更改意向视图
 */
public interface AdjustmentIntentionInterface extends BaseView {

    public void saveIntentionSuccess(String returnValue);
    public void saveIntentionFailure(String returnValue);
}
