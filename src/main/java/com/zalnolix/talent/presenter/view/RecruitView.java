/*
 * Gets the recruitment list response or its error text from RecruitPresenter; other calls come
 * from NewBaseView.
 */
package com.zalnolix.talent.presenter.view;

import com.zalnolix.presenter.view.NewBaseView;

/**
 * 招募回调
 */
public interface RecruitView extends NewBaseView {

    void recruitListSuccess(String json);//人才招募

    void recruitListFailure(String error);

}
