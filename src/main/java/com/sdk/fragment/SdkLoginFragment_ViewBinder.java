/*
 * Entry point the binding library calls for SdkLoginFragment: bind creates a
 * SdkLoginFragment_ViewBinding, which fills the fragment's view fields from the source.
 */
package com.sdk.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SdkLoginFragment_ViewBinder implements ViewBinder<SdkLoginFragment> {
  @Override public Unbinder bind(Finder finder, SdkLoginFragment target, Object source) {
    return new SdkLoginFragment_ViewBinding<>(target, finder, source);
  }
}
