/*
 * Feedback view callbacks for committing and uploading, each reporting success or failure with a
 * string.
 */
package com.zalnolix.presenter.view;

public interface FeedbackView extends BaseView {

    void certifyCommitSuccess(String msg);

    void certifyCommitFailure(String msg);

    void certifyUploadSuccess(String s);

    void certifyUploadFailure(String s);
}
