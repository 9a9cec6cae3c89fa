/*
 * Butter Knife entry point for RewardSumListFragment: bind creates the binding that assigns its
 * views and the extract click handler.
 */
package com.fenrarel.reward_task.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RewardSumListFragment_ViewBinder implements ViewBinder<RewardSumListFragment> {
  @Override
  public Unbinder bind(Finder finder, RewardSumListFragment target, Object source) {
    return new RewardSumListFragment_ViewBinding<>(target, finder, source);
  }
}
