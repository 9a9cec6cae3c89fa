/*
 * ButterKnife binding that sets the fragment's mXlvExperience from the view tree in the
 * constructor and clears it in unbind. A second unbind throws, because the first one sets target
 * to null.
 */
package com.fenrarel.reward_task.fragment;

import com.zalnolix.view.XListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zalnolix.R;

public class GetExperienceFragment_ViewBinding<T extends GetExperienceFragment> implements Unbinder {
  protected T target;

  public GetExperienceFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType throws if xlv_experience is missing or is not an XListView.
    target.mXlvExperience = finder.findRequiredViewAsType(source, R.id.xlv_experience, "field 'mXlvExperience'", XListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mXlvExperience = null;

    this.target = null;
  }
}
