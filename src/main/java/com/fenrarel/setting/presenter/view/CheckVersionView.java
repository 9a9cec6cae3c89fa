/*
 * Receives the outcome of a version check, as a message string.
 */
package com.fenrarel.setting.presenter.view;

public interface CheckVersionView {
	public void checkSuccess(String msg);
	public void checkFailure(String msg);
}
