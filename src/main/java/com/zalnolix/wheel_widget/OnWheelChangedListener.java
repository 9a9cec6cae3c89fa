/*
 * Callback given the wheel and its old and new values on change.
 */
package com.zalnolix.wheel_widget;

public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
