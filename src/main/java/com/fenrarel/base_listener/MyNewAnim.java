package com.fenrarel.base_listener;

import android.animation.AnimatorListenerAdapter;

/**
 * 属性动画（android.animation）监听的空实现，只覆盖需要的回调。
 */
public abstract class MyNewAnim extends AnimatorListenerAdapter {
}
