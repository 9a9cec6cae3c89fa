/*
 * Creates the ButterKnife binding that fills TasksRulesFragment's view fields from the given
 * source.
 */
package com.fenrarel.reward_task.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TasksRulesFragment_ViewBinder implements ViewBinder<TasksRulesFragment> {
  @Override
  public Unbinder bind(Finder finder, TasksRulesFragment target, Object source) {
    return new TasksRulesFragment_ViewBinding<>(target, finder, source);
  }
}
