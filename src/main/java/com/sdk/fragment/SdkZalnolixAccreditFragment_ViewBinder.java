/*
 * Butter Knife entry point that builds a new binding object filling the fragment's annotated view
 * fields from the given source.
 */
package com.sdk.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SdkZalnolixAccreditFragment_ViewBinder implements ViewBinder<SdkZalnolixAccreditFragment> {
  @Override public Unbinder bind(Finder finder, SdkZalnolixAccreditFragment target, Object source) {
    return new SdkZalnolixAccreditFragment_ViewBinding<>(target, finder, source);
  }
}
