/*
 * Callback view for two separate requests, each reporting a JSON string on success or an error
 * string on failure.
 */
package com.fenrarel.white_wolf_house.Presenter.view;

import com.zalnolix.presenter.view.BaseView;

public interface ITurnWorldSymbolView extends BaseView {
    public void getTurnWorldSuccess(String json);
    public void geTurnWorldFail(String error);

    public void getTermTimeSuccess(String json);
    public void getTermTimeFail(String error);
}
