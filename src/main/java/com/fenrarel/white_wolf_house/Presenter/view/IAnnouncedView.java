/*
 * Callback view that receives a content string on success or an error string on failure.
 */
package com.fenrarel.white_wolf_house.Presenter.view;

import com.zalnolix.presenter.view.BaseView;

public interface IAnnouncedView extends BaseView {
    public void success(String content);
    public void failure(String error);
}
