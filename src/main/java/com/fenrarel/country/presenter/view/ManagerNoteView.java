/*
 * Manager note callbacks: a condition fetch and a record query, each paired with a failure
 * carrying an error message.
 */
package com.fenrarel.country.presenter.view;

import com.zalnolix.presenter.view.BaseView;

/**
 * 管理记录View
 */

public interface ManagerNoteView extends BaseView {
    void getConditionSuccess(String state);

    void getConditionFailure(String message);

    void querySuccess(String record);

    void queryFailure(String message);
}
