/*
 * Holds a MyTasksFigureFragment and fills its seven view fields from the given source by resource
 * ID, then clears them again on unbind. Each lookup uses Butter Knife's required-view search,
 * which fails if the ID is absent or the view has a different type.
 */
package com.fenrarel.reward_task.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrarel.reward_task.view.MyTaskImageView;
import com.zalnolix.R;

public class MyTasksFigureFragment_ViewBinding<T extends MyTasksFigureFragment> implements Unbinder {
  protected T target;

  public MyTasksFigureFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mIvFigureHead = finder.findRequiredViewAsType(source, R.id.iv_figure_head, "field 'mIvFigureHead'", ImageView.class);
    target.mTvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvExperience = finder.findRequiredViewAsType(source, R.id.tv_experience, "field 'mTvExperience'", TextView.class);
    target.mIvIntegral = finder.findRequiredViewAsType(source, R.id.iv_integral, "field 'mIvIntegral'", MyTaskImageView.class);
    target.mTlFigure = finder.findRequiredViewAsType(source, R.id.tl_figure, "field 'mTlFigure'", TabLayout.class);
    target.mVpFigure = finder.findRequiredViewAsType(source, R.id.vp_figure, "field 'mVpFigure'", ViewPager.class);
    target.mSvFigure = finder.findRequiredViewAsType(source, R.id.sv_figure, "field 'mSvFigure'", HorizontalScrollView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling these fields is what the fragment's delayed runnables check for before they touch
    // the views.
    target.mIvFigureHead = null;
    target.mTvName = null;
    target.mTvExperience = null;
    target.mIvIntegral = null;
    target.mTlFigure = null;
    target.mVpFigure = null;
    target.mSvFigure = null;

    this.target = null;
  }
}
