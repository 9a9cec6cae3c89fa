/*
 * Looks up the fragment's required views in source through Finder and writes six of them into the
 * fragment's fields. It attaches one shared click listener to five of those views so their taps
 * reach target.onClick. The clickable views are also kept in this object's own fields, because
 * unbind has to detach their listeners. bt_all_buy is kept only for that, since it has no fragment
 * field. unbind reverses every assignment and can succeed only once.
 */
package com.fenrarel.country.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.fenrarel.view.TwoTextViewItem;
import com.zalnolix.R;

/**
 * Binds the annotated views of CreateUnionCountryFragment and routes the five clickable views to
 * its onClick.
 */
public class CreateUnionCountryFragment_ViewBinding<T extends CreateUnionCountryFragment> implements Unbinder {
  protected T target;

  private View ttvSelectUnitView;
  private View ttvValidityView;
  private View ttvTimeLimitView;
  private View btCreateUnionView;
  private View btAllBuyView;

  public CreateUnionCountryFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // One listener serves all five views. DebouncingOnClickListener suppresses rapid repeat clicks
    // across every view that shares it, so a quick double tap reaches onClick once.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    // findRequiredView throws if the id is absent, and the description string ends up in that
    // error message. castView then checks that the view has the expected class.
    view = finder.findRequiredView(source, R.id.ttv_select_unit, "field 'mTtvSelectUnit' and method 'onClick'");
    target.mTtvSelectUnit = finder.castView(view, R.id.ttv_select_unit, "field 'mTtvSelectUnit'", TwoTextViewItem.class);
    ttvSelectUnitView = view;
    view.setOnClickListener(click);
    target.mTvHasSelectCount = finder.findRequiredViewAsType(source, R.id.tv_has_select_count, "field 'mTvHasSelectCount'", TextView.class);
    view = finder.findRequiredView(source, R.id.ttv_validity, "field 'mTtvValidity' and method 'onClick'");
    target.mTtvValidity = finder.castView(view, R.id.ttv_validity, "field 'mTtvValidity'", TwoTextViewItem.class);
    ttvValidityView = view;
    view.setOnClickListener(click);
    view = finder.findRequiredView(source, R.id.ttv_time_limit, "field 'mTtvTimeLimit' and method 'onClick'");
    target.mTtvTimeLimit = finder.castView(view, R.id.ttv_time_limit, "field 'mTtvTimeLimit'", TwoTextViewItem.class);
    ttvTimeLimitView = view;
    view.setOnClickListener(click);
    target.mTvCreateUnitInfo = finder.findRequiredViewAsType(source, R.id.tv_create_unit_info, "field 'mTvCreateUnitInfo'", TextView.class);
    view = finder.findRequiredView(source, R.id.bt_create_union, "field 'mBtCreateUnion' and method 'onClick'");
    target.mBtCreateUnion = finder.castView(view, R.id.bt_create_union, "field 'mBtCreateUnion'", Button.class);
    btCreateUnionView = view;
    view.setOnClickListener(click);
    // This button is only clickable and has no field on the fragment, so just the listener is set.
    view = finder.findRequiredView(source, R.id.bt_all_buy, "method 'onClick'");
    btAllBuyView = view;
    view.setOnClickListener(click);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of the first unbind, so calling it a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the fragment drop its view references once its view is gone.
    target.mTtvSelectUnit = null;
    target.mTvHasSelectCount = null;
    target.mTtvValidity = null;
    target.mTtvTimeLimit = null;
    target.mTvCreateUnitInfo = null;
    target.mBtCreateUnion = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // fragment.
    ttvSelectUnitView.setOnClickListener(null);
    ttvSelectUnitView = null;
    ttvValidityView.setOnClickListener(null);
    ttvValidityView = null;
    ttvTimeLimitView.setOnClickListener(null);
    ttvTimeLimitView = null;
    btCreateUnionView.setOnClickListener(null);
    btCreateUnionView = null;
    btAllBuyView.setOnClickListener(null);
    btAllBuyView = null;

    this.target = null;
  }
}
