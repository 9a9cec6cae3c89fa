/*
 * Callback view that receives list JSON, a failure message, or the JSON returned by a load-more
 * request.
 */
package com.fenrarel.white_wolf_house.Presenter.view;

import com.zalnolix.presenter.view.BaseView;

public interface IWolfListView extends BaseView {
    public void getWolfListSuccess(String json);
    public void getWolfListFailure(String error);
    public void getMoreWolfListSuccess(String json);
}
