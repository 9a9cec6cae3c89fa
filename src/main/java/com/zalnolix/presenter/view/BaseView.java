/*
 * Common view callbacks: a tgt-invalid notice and showing or hiding a loading dialog.
 */
package com.zalnolix.presenter.view;

public interface BaseView {
    /**
     * tgt失效
     */
    void tgtInvalid(String msg);
    /**
     * 显示加载对话框
     */
    void showProgress();
    /**
     * 隐藏加载对话框
     */
    void hideProgress();
}
