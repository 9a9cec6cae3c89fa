/*
 * Creates a SelectProtocolFragment_ViewBinding for the target; that object does the view lookups
 * and is returned as the Unbinder that later clears them.
 */
package com.fenrarel.country.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SelectProtocolFragment_ViewBinder implements ViewBinder<SelectProtocolFragment> {
  @Override
  public Unbinder bind(Finder finder, SelectProtocolFragment target, Object source) {
    return new SelectProtocolFragment_ViewBinding<>(target, finder, source);
  }
}
