/*
 * Butter Knife entry point for RulesDetailsFragment: bind creates the binding that assigns its
 * title and content views.
 */
package com.fenrarel.reward_task.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RulesDetailsFragment_ViewBinder implements ViewBinder<RulesDetailsFragment> {
  @Override
  public Unbinder bind(Finder finder, RulesDetailsFragment target, Object source) {
    return new RulesDetailsFragment_ViewBinding<>(target, finder, source);
  }
}
