/*
 * Success and failure callbacks for a request that returns the talents role result as a string.
 */
package com.zalnolix.talents.view;

import com.zalnolix.presenter.view.BaseView;

/**
 * 首页业务接口
 */
public interface TalentsHomeView extends BaseView {

    public void maxTalentsRoleSuccess(String returnValue);
    public void maxTalentsRoleFailure(String returnValue);
}
