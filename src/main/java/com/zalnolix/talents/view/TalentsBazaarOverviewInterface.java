package com.zalnolix.talents.view;

import com.zalnolix.presenter.view.BaseView;

public interface TalentsBazaarOverviewInterface extends BaseView {

    public void applyForListSuccess(String returnValue);
    /**
     * Overload that also passes a nullable click flag and an update flag.
     */
    public void applyForListSuccess(Boolean mIsClick, String returnValue, boolean updata);
    public void applyForListFailure(String returnValue);

    public void statisticsDataSuccess(String returnValue);
    public void statisticsDataFailure(String returnValue);

}
