/*
 * Receives the job list response or error text; page-state and login calls come from NewBaseView.
 */
package com.zalnolix.talent.presenter.view;

import com.zalnolix.presenter.view.NewBaseView;

/**
 * 求职信息回调
 */
public interface JobInformationView extends NewBaseView {


    void jobInformationListSuccess(String json);

    void jobInformationListFailure(String error);

}
