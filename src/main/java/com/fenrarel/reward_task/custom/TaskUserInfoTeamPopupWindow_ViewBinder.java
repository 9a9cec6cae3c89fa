/*
 * Lets ButterKnife bind the popup's annotated click handler through a generated binding object.
 */
package com.fenrarel.reward_task.custom;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * 对应类的绑定
 */
public final class TaskUserInfoTeamPopupWindow_ViewBinder implements ViewBinder<TaskUserInfoTeamPopupWindow> {
  /**
   * Each call makes a new TaskUserInfoTeamPopupWindow_ViewBinding for target and returns it as the
   * Unbinder.
   */
  @Override public Unbinder bind(Finder finder, TaskUserInfoTeamPopupWindow target, Object source) {
    return new TaskUserInfoTeamPopupWindow_ViewBinding<>(target, finder, source);
  }
}
