/*
 * Receives the subscription record reply string or a failure message from
 * SubscribeRecordPresenter.
 */
package com.fenrarel.hq.presenter.view;

import com.zalnolix.presenter.view.BaseView;

public interface ISubscribeRecordView extends BaseView {

    void recordListSuccess(String jsonStr);

    void recordListFailure(String msg);

}
