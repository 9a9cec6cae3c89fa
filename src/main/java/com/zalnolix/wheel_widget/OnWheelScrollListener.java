/*
 * Callbacks for the start and the end of a wheel's scrolling.
 */
package com.zalnolix.wheel_widget;

public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
