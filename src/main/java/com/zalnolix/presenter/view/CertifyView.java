/*
 * View callbacks for certification: types, status, commit and upload each report success or
 * failure with a string, on top of NewBaseView.
 */
package com.zalnolix.presenter.view;

public interface CertifyView extends NewBaseView {

    void certifyTypesSuccess(String msg);

    void certifyTypesFailure(String msg);

    void certifyStatusSuccess(String msg);

    void certifyStatusFailure(String msg);

    void certifyCommitSuccess(String msg);

    void certifyCommitFailure(String msg);

    void certifyUploadSuccess(String s);

    void certifyUploadFailure(String s);
}
