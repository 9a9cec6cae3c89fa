/*
 * Deprecated adapter giving item strings, a count and a maximum length.
 */
package com.zalnolix.wheel_widget;

@Deprecated
public interface WheelAdapter {

    String getItem(int index);

    int getItemsCount();

    int getMaximumLength();
}
