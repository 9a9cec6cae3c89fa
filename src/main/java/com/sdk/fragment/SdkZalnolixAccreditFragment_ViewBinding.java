/*
 * Butter Knife binding for the fragment: the constructor finds each of its six annotated views by
 * id in the source and stores it in the matching field, and unbind sets those fields to null. The
 * binding keeps a reference to the fragment until unbind runs.
 */
package com.sdk.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zalnolix.R;
import com.zalnolix.view.CustomButton;

public class SdkZalnolixAccreditFragment_ViewBinding<T extends SdkZalnolixAccreditFragment> implements Unbinder {
  protected T target;

  /**
   * findRequiredViewAsType throws when the id is missing or the view has the wrong type, and its
   * message names the quoted field.
   */
  public SdkZalnolixAccreditFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mTvApp = finder.findRequiredViewAsType(source, R.id.tv_app, "field 'mTvApp'", TextView.class);
    target.mTvUserName = finder.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    target.mLlGetInfo = finder.findRequiredViewAsType(source, R.id.ll_get_info, "field 'mLlGetInfo'", LinearLayout.class);
    target.mLlChangeAccount = finder.findRequiredViewAsType(source, R.id.ll_change_account, "field 'mLlChangeAccount'", LinearLayout.class);
    target.mCbLogin = finder.findRequiredViewAsType(source, R.id.cb_login, "field 'mCbLogin'", CustomButton.class);
    target.mAppIcon = finder.findRequiredViewAsType(source, R.id.iv_app_icon, "field 'mAppIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding works only once, because the last step clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvApp = null;
    target.mTvUserName = null;
    target.mLlGetInfo = null;
    target.mLlChangeAccount = null;
    target.mCbLogin = null;
    target.mAppIcon = null;

    // Dropping the reference here is what makes a second unbind call throw.
    this.target = null;
  }
}
