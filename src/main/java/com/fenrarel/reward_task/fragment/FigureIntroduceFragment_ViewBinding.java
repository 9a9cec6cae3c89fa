/*
 * ButterKnife binding that sets the fragment's mXlvFigure from the view tree in the constructor
 * and clears it in unbind. A second unbind throws, because the first one sets target to null.
 */
package com.fenrarel.reward_task.fragment;

import com.zalnolix.view.XListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zalnolix.R;

public class FigureIntroduceFragment_ViewBinding<T extends FigureIntroduceFragment> implements Unbinder {
  protected T target;

  public FigureIntroduceFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType throws if xlv_figure is missing or is not an XListView.
    target.mXlvFigure = finder.findRequiredViewAsType(source, R.id.xlv_figure, "field 'mXlvFigure'", XListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mXlvFigure = null;

    this.target = null;
  }
}
