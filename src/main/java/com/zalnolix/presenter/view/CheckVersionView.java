/*
 * Result callbacks for a version check, success or failure, each with a message.
 */
package com.zalnolix.presenter.view;

public interface CheckVersionView {
    void checkSuccess(String msg);
    void checkFailure(String msg);
}
