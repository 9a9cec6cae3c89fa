/*
 * Operation note callbacks: a condition fetch and a query, each with success content or a failure
 * message.
 */
package com.fenrarel.country.presenter.view;

import com.zalnolix.presenter.view.BaseView;

/**
 * 操作记录View
 */

public interface IOperateNoteView extends BaseView {
    void getConditionSuccess(String content);

    void getConditionFailure(String message);

    void querySuccess(String content);

    void queryFailure(String message);

}
