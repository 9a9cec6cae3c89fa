/*
 * Lets ButterKnife bind NewTestMyMissionActivity: bind creates a binding object that fills its
 * views and can later clear them.
 */
package com.fenrarel.mission;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NewTestMyMissionActivity_ViewBinder implements ViewBinder<NewTestMyMissionActivity> {
  @Override
  public Unbinder bind(Finder finder, NewTestMyMissionActivity target, Object source) {
    return new NewTestMyMissionActivity_ViewBinding<>(target, finder, source);
  }
}
