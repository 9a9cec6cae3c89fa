/*
 * Gives all three Animation.AnimationListener callbacks empty bodies. Callers extend this abstract
 * class and override only the callback they care about.
 */
package com.fenrarel.base_listener;

import android.view.animation.Animation;

/**
 * 补间动画（Animation）监听的空实现，只覆盖需要的回调。
 */
public abstract class MyAnimListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
