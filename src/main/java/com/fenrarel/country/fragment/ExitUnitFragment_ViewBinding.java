/*
 * Butter Knife binding for ExitUnitFragment. The constructor fills mRecycleView and mBtConfirm
 * from the source and routes confirm clicks to selectComplete, and unbind undoes all of it.
 */
package com.fenrarel.country.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zalnolix.R;

public class ExitUnitFragment_ViewBinding<T extends ExitUnitFragment> implements Unbinder {
  protected T target;

  private View btConfirmView;

  public ExitUnitFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mRecycleView = finder.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecycleView'", RecyclerView.class);
    View view;
    // Both views are required, so a layout missing either id fails here rather than leaving a null
    // field.
    view = finder.findRequiredView(source, R.id.bt_confirm, "field 'mBtConfirm' and method 'selectComplete'");
    target.mBtConfirm = finder.castView(view, R.id.bt_confirm, "field 'mBtConfirm'", Button.class);
    btConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectComplete();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind may run only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecycleView = null;
    target.mBtConfirm = null;

    // The listener is removed so the view no longer reaches the fragment.
    btConfirmView.setOnClickListener(null);
    btConfirmView = null;

    this.target = null;
  }
}
