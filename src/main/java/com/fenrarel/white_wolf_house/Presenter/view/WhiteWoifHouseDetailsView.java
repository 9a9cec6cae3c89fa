/*
 * Callback view for a details request, which gets content or an error, plus two more callbacks
 * that each pass a message with a boolean outcome flag.
 */
package com.fenrarel.white_wolf_house.Presenter.view;

import com.zalnolix.presenter.view.BaseView;

public interface WhiteWoifHouseDetailsView extends BaseView {
    public void requestWhiteWoifHouseDetailsSuccess(String content);
    public void requestWhiteWoifHouseDetailsFailure(String error);
    public void returnUseBuyInfo(String message, boolean state);
    public void returnUseEquipment(String message, boolean state);
}
