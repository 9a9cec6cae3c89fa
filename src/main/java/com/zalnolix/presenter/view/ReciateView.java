/*
 * Callbacks that report success or failure of the reciate request with a message.
 */
package com.zalnolix.presenter.view;

public interface ReciateView extends BaseView {
    void reciateSuccess(String msg);
    void reciateFailure(String msg);
}
