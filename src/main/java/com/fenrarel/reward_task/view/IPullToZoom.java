/*
 * Contract for a pull-to-zoom view that exposes its root, header and zoom views, its parallax,
 * zoom and hide-header flags, and styled-attribute reading.
 */
package com.fenrarel.reward_task.view;

import android.content.res.TypedArray;
import android.view.View;

/**
 * 实现PullZoom接口
 */
public interface IPullToZoom<T extends View> {

    boolean isParallax();

    boolean isPullToZoomEnabled();

    boolean isHideHeader();

    /**
     * @return true if pull to zoom
     */
    boolean isZooming();

    T getPullRootView();

    View getHeaderView();

    View getZoomView();

    void handleStyledAttributes(TypedArray a);
}
