/*
 * Two success/failure callback pairs, unitIndex and requestHoldBlock; only unitIndexFailure also
 * carries an error code with its message.
 */
package com.fenrarel.country.presenter.view;

import com.zalnolix.presenter.view.BaseView;

/**
 * 持有联盟中央View
 */

public interface ICountryView extends BaseView {

    void unitIndexSuccess(String content);

    void unitIndexFailure(String errorCode, String message);

    void requestHoldBlockSuccess(String data);

    void requestHoldBlockFailure(String message);
}
