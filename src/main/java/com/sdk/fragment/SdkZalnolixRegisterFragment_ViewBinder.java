/*
 * Butter Knife entry point that binds the fragment's views by creating a
 * SdkZalnolixRegisterFragment_ViewBinding for the given source.
 */
package com.sdk.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SdkZalnolixRegisterFragment_ViewBinder implements ViewBinder<SdkZalnolixRegisterFragment> {
  @Override
  public Unbinder bind(Finder finder, SdkZalnolixRegisterFragment target, Object source) {
    return new SdkZalnolixRegisterFragment_ViewBinding<>(target, finder, source);
  }
}
