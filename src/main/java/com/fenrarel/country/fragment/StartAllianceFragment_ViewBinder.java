/*
 * Creates a StartAllianceFragment_ViewBinding, which binds the join, create and know-more views of
 * the target and is returned as its Unbinder.
 */
package com.fenrarel.country.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StartAllianceFragment_ViewBinder implements ViewBinder<StartAllianceFragment> {
  @Override
  public Unbinder bind(Finder finder, StartAllianceFragment target, Object source) {
    return new StartAllianceFragment_ViewBinding<>(target, finder, source);
  }
}
