/*
 * Gives Butter Knife a binder for FigureIntroduceFragment that creates a
 * FigureIntroduceFragment_ViewBinding to bind the fragment's views from the given source.
 */
package com.fenrarel.reward_task.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FigureIntroduceFragment_ViewBinder implements ViewBinder<FigureIntroduceFragment> {
  @Override
  public Unbinder bind(Finder finder, FigureIntroduceFragment target, Object source) {
    return new FigureIntroduceFragment_ViewBinding<>(target, finder, source);
  }
}
