/*
 * Creates a SelectUnitFragment_ViewBinding, which binds the list and the confirm button of the
 * target and is returned as the Unbinder that releases them.
 */
package com.fenrarel.country.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SelectUnitFragment_ViewBinder implements ViewBinder<SelectUnitFragment> {
  @Override
  public Unbinder bind(Finder finder, SelectUnitFragment target, Object source) {
    return new SelectUnitFragment_ViewBinding<>(target, finder, source);
  }
}
