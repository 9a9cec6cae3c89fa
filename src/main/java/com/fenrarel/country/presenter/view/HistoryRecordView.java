/*
 * Receives history records as one raw string on success, or an error message on failure.
 */
package com.fenrarel.country.presenter.view;

import com.zalnolix.presenter.view.BaseView;

/**
 * 历史流水记录View
 */
public interface HistoryRecordView extends BaseView {
    void getHistoryRecordSuccess(String record);

    void getHistoryRecordFailure(String message);
}
