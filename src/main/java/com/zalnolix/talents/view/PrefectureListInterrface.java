/*
 * Success and failure callbacks for a request that returns the prefecture list as a string.
 */
package com.zalnolix.talents.view;

import com.zalnolix.presenter.view.BaseView;

public interface PrefectureListInterrface extends BaseView {

    public void PrefectureListReturnSuccess(String returnValue);
    public void PrefectureListReturnFailure(String returnValue);
}
