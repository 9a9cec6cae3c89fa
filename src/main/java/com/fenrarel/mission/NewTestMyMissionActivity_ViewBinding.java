/*
 * Fills the activity's tab and pager fields from the view source and clears them again on unbind.
 */
package com.fenrarel.mission;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zalnolix.R;

public class NewTestMyMissionActivity_ViewBinding<T extends NewTestMyMissionActivity> implements Unbinder {
  protected T target;

  public NewTestMyMissionActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each view is looked up by id in source and cast to the field's type; the quoted text names
    // the field.
    target.mTlMyTask = finder.findRequiredViewAsType(source, R.id.tl_my_task, "field 'mTlMyTask'", TabLayout.class);
    target.mVpMyTask = finder.findRequiredViewAsType(source, R.id.vp_my_task, "field 'mVpMyTask'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTlMyTask = null;
    target.mVpMyTask = null;

    this.target = null;
  }
}
