package com.zalnolix.talents.view;

import com.zalnolix.presenter.view.BaseView;

/**
 * 邀请函界面回调
 */
public interface InviterlnfoView extends BaseView {

    /**
     * Success carries a refresh flag as a Boolean, which may be null, plus a separate primitive
     * cache flag.
     */
    public void maxInviterlnfoSuccess(Boolean isRefresh, String returnValue, boolean isCache);
    public void maxInviterlnfoFailure(String returnValue);

    public void maxApplyEntrySuccess(String returnValue, boolean success);
    public void maxApplyEntryFailure(String returnValue);

    public void ProfessionIntentionSuccess(String returnValue);

    public void ProfessionIntentionFailure(String returnValue);
}
