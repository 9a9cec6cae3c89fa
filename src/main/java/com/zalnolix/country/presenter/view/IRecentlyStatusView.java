/*
 * Callbacks passing a view the result string on success or failure.
 */
package com.zalnolix.country.presenter.view;

import com.zalnolix.presenter.view.BaseView;

/**
 * 最近状态View
 */

public interface IRecentlyStatusView extends BaseView{
    void onSuccess(String data);
    void onFailure(String data);
}
