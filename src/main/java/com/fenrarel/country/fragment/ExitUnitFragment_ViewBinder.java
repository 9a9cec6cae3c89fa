/*
 * Butter Knife entry point that binds an ExitUnitFragment by creating an
 * ExitUnitFragment_ViewBinding over the given finder and source.
 */
package com.fenrarel.country.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ExitUnitFragment_ViewBinder implements ViewBinder<ExitUnitFragment> {
  @Override
  public Unbinder bind(Finder finder, ExitUnitFragment target, Object source) {
    return new ExitUnitFragment_ViewBinding<>(target, finder, source);
  }
}
