/*
 * Callbacks for the sign-in screen, with show and dismiss hooks for location progress, plus
 * success and failure pairs for sign data, sign status and the sign action itself.
 */
package com.fenrarel.presenter.view;

import com.zalnolix.presenter.view.BaseView;

/**
 * 签到接口View
 */

public interface ISignView extends BaseView {
    void dismissLocationProgress();
    void showLocationProgress();
    void getSignDataSuceess(String data);
    void getSignDataFail(String msg);

    void getSignStatusSuccess(String data);
    void getSignStatusFail(String msg);

    void signSuccess(String data);
    void signFailure(String msg);


}
