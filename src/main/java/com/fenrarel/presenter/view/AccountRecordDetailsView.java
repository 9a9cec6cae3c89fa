package com.fenrarel.presenter.view;

import com.zalnolix.presenter.view.BaseView;

/**
 * 账户明细接口
 */

public interface AccountRecordDetailsView extends BaseView{
    /**
     * Details, recharge and withdraw each have their own success and failure callback pair.
     */
    void requestDetailsSuccess(String requestState);
    void requestDetailsFailure(String requestState);
    void requestRechargeSuccess(String requestState);
    void requestRechargeFailure(String requestState);
    void requestWithdrawSuccess(String requestState);
    void requestWithdrawFailure(String requestState);
}
