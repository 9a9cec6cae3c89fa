/*
 * Callbacks for three requests (card amount lookup, intention save and search), each reporting
 * success or failure with the returned string.
 */
package com.zalnolix.talents.view;

import com.zalnolix.presenter.view.BaseView;

/**
 * 购卡数量统计接口
 */
public interface CardAmountInterface extends BaseView {

    public void acquireCardAmountSuccess(String returnValue);
    public void acquireCardAmountFailure(String returnValue);

    public void saveIntentionSuccess(String returnValue);
    public void saveIntentionFailure(String returnValue);

    public void searchSuccess(String returnValue);
    public void searchFailure(String returnValue);
}
