/*
 * Butter Knife entry point for MyTasksFigureFragment: bind creates the binding object that assigns
 * the fragment's views and can clear them later.
 */
package com.fenrarel.reward_task.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyTasksFigureFragment_ViewBinder implements ViewBinder<MyTasksFigureFragment> {
  @Override
  public Unbinder bind(Finder finder, MyTasksFigureFragment target, Object source) {
    return new MyTasksFigureFragment_ViewBinding<>(target, finder, source);
  }
}
