/*
 * Four success and failure pairs, one pair per JobManagerPresenter request; each success gets the
 * response string unchanged, each failure a message, and the progress, page-state and login calls
 * come from NewBaseView.
 */
package com.zalnolix.talent.presenter.view;

import com.zalnolix.presenter.view.NewBaseView;

/**
 * 求职信息管理回调
 */
public interface JobManagerView extends NewBaseView {

    void joinSuccess(String json);//加入求职

    void joinFailure(String error);

    void jobManagerListSuccess(String json);//求职管理列表

    void jobManagerListFailure(String error);

    void agreeTalentRecruitSuccess(String json);//同意人才招募

    void agreeTalentRecruitFailure(String error);

    void disagreeTalentRecruitSuccess(String json);//拒绝人才招募

    void disagreeTalentRecruitFailure(String error);
}
