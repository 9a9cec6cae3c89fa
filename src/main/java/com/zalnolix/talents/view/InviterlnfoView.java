package com.zalnolix.talents.view;

import com.zalnolix.presenter.view.BaseView;

/**
 * 邀请函界面回调
 */
public interface InviterlnfoView extends BaseView {

    /**
     * Success carries a click flag as a Boolean, which may be null, plus a separate primitive
     * update flag.
     */
    public void maxInviterlnfoSuccess(Boolean mIsClick, String returnValue, boolean updata);
    public void maxInviterlnfoFailure(String returnValue);

    public void maxApplyEntrySuccess(String returnValue, boolean update);
    public void maxApplyEntryFailure(String returnValue);

    public void ProfessionIntentionSuccess(String returnValue);

    public void ProfessionIntentionFailure(String returnValue);
}
