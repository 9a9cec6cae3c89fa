/*
 * Callbacks for the account record screen, covering three request kinds (details, recharge and
 * withdraw), each reporting content on success or a message on failure.
 */
package com.fenrarel.presenter.view;

import com.zalnolix.presenter.view.BaseView;

/**
 * 账户明细接口
 */

public interface AccountRecordDetailsView extends BaseView{
    void requestDetailsSuccess(String content);
    void requestDetailsFailure(String message);
    void requestRechargeSuccess(String content);
    void requestRechargeFailure(String message);
    void requestWithdrawSuccess(String content);
    void requestWithdrawFailure(String message);
}
