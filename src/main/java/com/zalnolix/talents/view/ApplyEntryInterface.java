package com.zalnolix.talents.view;

import com.zalnolix.presenter.view.BaseView;

public interface ApplyEntryInterface extends BaseView {

    /**
     * Success also carries a success flag alongside the returned string.
     */
    public void maxApplyEntrySuccess(String returnValue, boolean success);
    public void maxApplyEntryFailure(String returnValue);
}
