/*
 * Hands ButterKnife a MeLookListActivity_ViewBinding that fills the activity's bound view fields
 * from the given source.
 */
package com.fenrarel.reward_task;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MeLookListActivity_ViewBinder implements ViewBinder<MeLookListActivity> {
  @Override public Unbinder bind(Finder finder, MeLookListActivity target, Object source) {
    return new MeLookListActivity_ViewBinding<>(target, finder, source);
  }
}
