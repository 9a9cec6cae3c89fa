/*
 * Shared view callbacks: progress dialog control, a login-invalid notice, and switches between the
 * loading, success, failure, no-network and no-data views.
 */
package com.zalnolix.presenter.view;

public interface NewBaseView {
    /**
     * 显示加载对话框
     */
    void showProgress();

    /**
     * 隐藏加载对话框
     */
    void hideProgress();

    void loginInvalid(String msg);

    void showLoadingView();

    void showSuccessView();

    void showFailureView();

    void showNotNetworkView();

    void showNotDataView();
}
