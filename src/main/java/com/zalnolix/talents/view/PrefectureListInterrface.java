package com.zalnolix.talents.view;

import com.zalnolix.presenter.view.BaseView;

public interface PrefectureListInterrface extends BaseView {

    /**
     * Success and failure both deliver a single string to the view.
     */
    public void ProfessionListReturnSuccess(String returnValue);
    public void ProfessionListReturnFailure(String returnValue);
}
