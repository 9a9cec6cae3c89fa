/*
 * Callback given the wheel and the index of a clicked item.
 */
package com.zalnolix.wheel_widget;

public interface OnWheelClickedListener {

    void onItemClicked(WheelView wheel, int itemIndex);
}
