/*
 * Binds a SelectUnitFragment's RecyclerView and confirm button, and routes confirm clicks to
 * selectComplete through a debouncing click listener. unbind nulls both fields and removes the
 * click listener. It throws if it is called a second time.
 */
package com.fenrarel.country.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zalnolix.R;

public class SelectUnitFragment_ViewBinding<T extends SelectUnitFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the listener after target.mBtConfirm has been nulled.
   */
  private View btConfirmView;

  public SelectUnitFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mRecycleView = finder.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecycleView'", RecyclerView.class);
    // Looked up once as a plain View because it serves both the field binding and the click
    // binding.
    View btConfirmView = finder.findRequiredView(source, R.id.bt_confirm, "field 'mBtConfirm' and method 'selectComplete'");
    target.mBtConfirm = finder.castView(btConfirmView, R.id.bt_confirm, "field 'mBtConfirm'", Button.class);
    this.btConfirmView = btConfirmView;
    btConfirmView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectComplete();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecycleView = null;
    target.mBtConfirm = null;

    // Without this, the button would still call selectComplete on a fragment whose bound views are
    // cleared.
    this.btConfirmView.setOnClickListener(null);
    this.btConfirmView = null;

    this.target = null;
  }
}
