/*
 * Success and failure callbacks for a request that returns the mansion list as a string.
 */
package com.zalnolix.talents.view;

import com.zalnolix.presenter.view.BaseView;

public interface MansionListInterface extends BaseView {

    public void MansionListReturnSuccess(String returnValue);
    public void MansionListReturnFailure(String returnValue);
}
