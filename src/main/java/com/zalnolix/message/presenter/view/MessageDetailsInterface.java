/*
 * Declares the callbacks a message-details view receives, one for a successful request and one for
 * a failed one.
 */
package com.zalnolix.message.presenter.view;

import com.zalnolix.presenter.view.BaseView;

public interface MessageDetailsInterface extends BaseView {
    /**
     * 详情消息成功
     *
     * @param message
     */
    void massageDetailsSuccess(String message);

    /**
     * 详情消息失败
     * @param errorMessage
     */
    void massageDetailsFailure(String errorMessage);
}
