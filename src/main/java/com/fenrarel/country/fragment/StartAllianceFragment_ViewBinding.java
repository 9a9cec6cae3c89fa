/*
 * Assigns the join and create buttons and the know-more text view of a StartAllianceFragment from
 * source by id, and fails if any view is missing or of another type. unbind nulls the three fields
 * and throws IllegalStateException if the bindings were already cleared.
 */
package com.fenrarel.country.fragment;

import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zalnolix.R;

public class StartAllianceFragment_ViewBinding<T extends StartAllianceFragment> implements Unbinder {
  protected T target;

  public StartAllianceFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mBtJoin = finder.findRequiredViewAsType(source, R.id.bt_join, "field 'mBtJoin'", Button.class);
    target.mBtCreate = finder.findRequiredViewAsType(source, R.id.bt_create, "field 'mBtCreate'", Button.class);
    target.mTvKnowMore = finder.findRequiredViewAsType(source, R.id.tv_know_more, "field 'mTvKnowMore'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The click listeners set in initView stay on the views; only the fragment's references to
    // them are dropped.
    target.mBtJoin = null;
    target.mBtCreate = null;
    target.mTvKnowMore = null;

    this.target = null;
  }
}
