/*
 * Gives Butter Knife a binder for GetExperienceFragment that creates a
 * GetExperienceFragment_ViewBinding to bind its list view.
 */
package com.fenrarel.reward_task.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GetExperienceFragment_ViewBinder implements ViewBinder<GetExperienceFragment> {
  @Override
  public Unbinder bind(Finder finder, GetExperienceFragment target, Object source) {
    return new GetExperienceFragment_ViewBinding<>(target, finder, source);
  }
}
