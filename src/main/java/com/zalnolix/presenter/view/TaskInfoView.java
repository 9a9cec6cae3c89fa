/*
 * Callbacks that report the task info request's success or failure as a message.
 */
package com.zalnolix.presenter.view;

public interface TaskInfoView extends BaseView {

    void taskInfoSuccess(String msg);

    void taskInfoFailure(String msg);
}
