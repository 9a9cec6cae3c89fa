package com.zalnolix.talents.view;

import com.zalnolix.presenter.view.BaseView;

public interface ApplyEntryInterface extends BaseView {

    /**
     * Success also carries an update flag alongside the returned string.
     */
    public void maxApplyEntrySuccess(String returnValue, boolean update);
    public void maxApplyEntryFailure(String returnValue);
}
