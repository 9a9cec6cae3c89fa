/*
 * Fills MeLookListActivity's bound view fields and later clears them. The constructor looks up
 * each of the seven ids in source through the Finder and casts the view to the field's type; the
 * quoted field name is used in the error ButterKnife raises when a required view is missing.
 * unbind sets every field and the stored target to null.
 */
package com.fenrarel.reward_task;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zalnolix.R;
import com.zalnolix.view.CustomTextView;
import com.zalnolix.view.XListView;

public class MeLookListActivity_ViewBinding<T extends MeLookListActivity> implements Unbinder {
  /**
   * Kept until unbind so the same activity's fields can be cleared.
   */
  protected T target;

  public MeLookListActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mIvTopLeft = finder.findRequiredViewAsType(source, R.id.top_left_imageview, "field 'mIvTopLeft'", ImageView.class);
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.titletextview, "field 'mTvTitle'", CustomTextView.class);
    target.mXlMeLookList = finder.findRequiredViewAsType(source, R.id.xl_me_look_list, "field 'mXlMeLookList'", XListView.class);
    target.mSrlMeLook = finder.findRequiredViewAsType(source, R.id.srl_me_look, "field 'mSrlMeLook'", SwipeRefreshLayout.class);
    target.mLlDataEmpty = finder.findRequiredViewAsType(source, R.id.ll_data_empty, "field 'mLlDataEmpty'", LinearLayout.class);
    target.mLlContentLook = finder.findRequiredViewAsType(source, R.id.ll_content_look, "field 'mLlContentLook'", LinearLayout.class);
    target.mBtnGo = finder.findRequiredViewAsType(source, R.id.btn_go, "field 'mBtnGo'", Button.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvTopLeft = null;
    target.mTvTitle = null;
    target.mXlMeLookList = null;
    target.mSrlMeLook = null;
    target.mLlDataEmpty = null;
    target.mLlContentLook = null;
    target.mBtnGo = null;

    this.target = null;
  }
}
