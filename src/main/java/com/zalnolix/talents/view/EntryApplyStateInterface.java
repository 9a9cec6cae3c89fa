package com.zalnolix.talents.view;

import com.zalnolix.presenter.view.BaseView;

/**
 * 入驻申请处理结果回调
 */
public interface EntryApplyStateInterface extends BaseView {

    /**
     * Agree and refuse each report their outcome through separate success and failure callbacks.
     * A success names the application it answers, as a later tap may already have chosen another.
     */
    public void agreeEntryApplySuccess(String returnValue, String applyId);
    public void agreeEntryApplyFailure(String returnValue);

    public void refuseEntryApplySuccess(String returnValue, String applyId);
    public void refuseEntryApplyFailure(String returnValue);
}
