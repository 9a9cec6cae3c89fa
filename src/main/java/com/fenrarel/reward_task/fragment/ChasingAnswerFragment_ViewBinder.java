/*
 * Builds the ButterKnife binding for ChasingAnswerFragment: its constructor does every view
 * lookup, and the Unbinder it returns later releases them.
 */
package com.fenrarel.reward_task.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChasingAnswerFragment_ViewBinder implements ViewBinder<ChasingAnswerFragment> {
  @Override
  public Unbinder bind(Finder finder, ChasingAnswerFragment target, Object source) {
    return new ChasingAnswerFragment_ViewBinding<>(target, finder, source);
  }
}
