/*
 * Binds the nine annotated views of a SelectProtocolFragment and releases them again. The
 * constructor looks up each id in source and assigns the typed view to the matching field. unbind
 * sets those fields back to null and forgets the target. Each instance can be unbound once, and a
 * second unbind throws.
 */
package com.fenrarel.country.fragment;

import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zalnolix.R;

public class SelectProtocolFragment_ViewBinding<T extends SelectProtocolFragment> implements Unbinder {
  protected T target;

  public SelectProtocolFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the quoted field if the id is missing or
    // the view is not of the given class.
    target.mTvUnlimitedFirst = finder.findRequiredViewAsType(source, R.id.tv_unlimited_first, "field 'mTvUnlimitedFirst'", TextView.class);
    target.mTvTwoMonthFirst = finder.findRequiredViewAsType(source, R.id.tv_two_month_first, "field 'mTvTwoMonthFirst'", TextView.class);
    target.mTvSixMonthFirst = finder.findRequiredViewAsType(source, R.id.tv_six_month_first, "field 'mTvSixMonthFirst'", TextView.class);
    target.mTvTwelveMonthFirst = finder.findRequiredViewAsType(source, R.id.tv_twelve_month_first, "field 'mTvTwelveMonthFirst'", TextView.class);
    target.mTvUnlimitedSecond = finder.findRequiredViewAsType(source, R.id.tv_unlimited_second, "field 'mTvUnlimitedSecond'", TextView.class);
    target.mTvTwoMonthSecond = finder.findRequiredViewAsType(source, R.id.tv_two_month_second, "field 'mTvTwoMonthSecond'", TextView.class);
    target.mTvSixMonthSecond = finder.findRequiredViewAsType(source, R.id.tv_six_month_second, "field 'mTvSixMonthSecond'", TextView.class);
    target.mTvTwelveMonthSecond = finder.findRequiredViewAsType(source, R.id.tv_twelve_month_second, "field 'mTvTwelveMonthSecond'", TextView.class);
    target.mBtUnionCountyDurationSure = finder.findRequiredViewAsType(source, R.id.bt_union_county_duration_sure, "field 'mBtUnionCountyDurationSure'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a repeated call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping the references lets the views be collected while the fragment object itself lives
    // on.
    target.mTvUnlimitedFirst = null;
    target.mTvTwoMonthFirst = null;
    target.mTvSixMonthFirst = null;
    target.mTvTwelveMonthFirst = null;
    target.mTvUnlimitedSecond = null;
    target.mTvTwoMonthSecond = null;
    target.mTvSixMonthSecond = null;
    target.mTvTwelveMonthSecond = null;
    target.mBtUnionCountyDurationSure = null;

    this.target = null;
  }
}
