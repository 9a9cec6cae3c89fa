/*
 * Callback view that pairs success and failure methods for three requests; each success passes the
 * response content and each failure passes an error string.
 */
package com.fenrarel.white_wolf_house.Presenter.view;

import com.zalnolix.presenter.view.BaseView;

public interface WhiteWoifHousePayView extends BaseView {
    public void requestBuyInfoSuccess(String content);
    public void requestBuyInfoFailure(String error);

    public void requestCalFtfMoneySuccess(String content);
    public void requestCalFtfMoneyFailure(String error);

    public void requestPaySuccess(String content);
    public void requestPayFailure(String error);
}
