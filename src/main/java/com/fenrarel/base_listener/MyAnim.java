package com.fenrarel.base_listener;

import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * nineoldandroids 动画监听的空实现，只覆盖需要的回调。
 */
public abstract class MyAnim extends AnimatorListenerAdapter {
}
