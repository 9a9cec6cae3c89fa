/*
 * Callback view that receives the past-record content on success, or an error message on failure.
 */
package com.fenrarel.white_wolf_house.Presenter.view;

import com.zalnolix.presenter.view.BaseView;

public interface IPastRecordView extends BaseView {
    public void getPastRecordSuccess(String content);
    public void getPastRecordFail(String error);
}
