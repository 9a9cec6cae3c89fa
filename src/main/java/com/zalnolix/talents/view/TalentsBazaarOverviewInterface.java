package com.zalnolix.talents.view;

import com.zalnolix.presenter.view.BaseView;

public interface TalentsBazaarOverviewInterface extends BaseView {

    public void applyForListSuccess(String returnValue);
    /**
     * Overload that also passes a nullable refresh flag and a cache flag.
     */
    public void applyForListSuccess(Boolean isRefresh, String returnValue, boolean isCache);
    public void applyForListFailure(String returnValue);

    public void statisticsDataSuccess(String returnValue);
    public void statisticsDataFailure(String returnValue);

}
