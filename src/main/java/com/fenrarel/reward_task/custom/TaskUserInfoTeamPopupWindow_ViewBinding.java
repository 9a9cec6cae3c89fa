/*
 * ButterKnife binding for the popup. The constructor finds the name row and the identity tag in
 * source and sends clicks on both to the target's one onClick method. unbind may be called only
 * once: it detaches both listeners and drops every reference it holds.
 */
package com.fenrarel.reward_task.custom;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zalnolix.R;

public class TaskUserInfoTeamPopupWindow_ViewBinding<T extends TaskUserInfoTeamPopupWindow> implements Unbinder {
  protected T target;

  /**
   * These view fields are kept only so that unbind can clear their listeners.
   */
  private View viewLlName;

  private View viewIvIdentityTag;

  public TaskUserInfoTeamPopupWindow_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.ll_name, "method 'onClick'");
    viewLlName = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_identity_tag, "method 'onClick'");
    viewIvIdentityTag = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws here, because the first one set target to null at its end.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

    viewLlName.setOnClickListener(null);
    viewLlName = null;
    viewIvIdentityTag.setOnClickListener(null);
    viewIvIdentityTag = null;

    this.target = null;
  }
}
