package com.zalnolix.view;

/**
 * Notified with the previous and new current-item index when a wheel's selection changes.
 */
public interface OnWheelChangedListener
{
    /**
     * Callback method to be invoked when current item changed
     * @param wheel the wheel view whose state has changed
     * @param oldValue the old value of current item
     * @param newValue the new value of current item
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
