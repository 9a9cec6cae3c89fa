/*
 * Fills each @BindView field of SdkLoginFragment by looking up its id in the source through the
 * Finder and casting the view to the field's type, then clears them all on unbind. The target
 * reference tracks the state: the constructor sets it, unbind clears it, and a second unbind
 * throws. The fields listed here must match the fragment's annotations, so a view added to the
 * fragment needs a line in both the constructor and unbind.
 */
package com.sdk.fragment;

import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zalnolix.R;
import com.zalnolix.view.CustomButton;

public class SdkLoginFragment_ViewBinding<T extends SdkLoginFragment> implements Unbinder {
  protected T target;

  public SdkLoginFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // type; the quoted field description names the field in that error.
    target.tvBack = finder.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
    target.tvRegister = finder.findRequiredViewAsType(source, R.id.tv_register, "field 'tvRegister'", TextView.class);
    target.mActvInputAccount = finder.findRequiredViewAsType(source, R.id.actv_input_account, "field 'mActvInputAccount'", AutoCompleteTextView.class);
    target.mIvAccountDelete = finder.findRequiredViewAsType(source, R.id.iv_account_delete, "field 'mIvAccountDelete'", ImageView.class);
    target.mIvAccountUpDown = finder.findRequiredViewAsType(source, R.id.iv_account_up_down, "field 'mIvAccountUpDown'", ImageView.class);
    target.mEtInputPassword = finder.findRequiredViewAsType(source, R.id.et_input_password, "field 'mEtInputPassword'", EditText.class);
    target.mIvPasswordIsdisplay = finder.findRequiredViewAsType(source, R.id.iv_password_isdisplay, "field 'mIvPasswordIsdisplay'", ImageView.class);
    target.mIvVerificationCode = finder.findRequiredViewAsType(source, R.id.iv_verification_code, "field 'mIvVerificationCode'", ImageView.class);
    target.mEtVerificationCode = finder.findRequiredViewAsType(source, R.id.et_verification_code, "field 'mEtVerificationCode'", EditText.class);
    target.mCbNewZalnolixLogin = finder.findRequiredViewAsType(source, R.id.cb_fenrarel_login, "field 'mCbNewZalnolixLogin'", CustomButton.class);
    target.mContentLayout = finder.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", LinearLayout.class);
  }

  /**
   * Afterwards every view field is null, which is why fragment callbacks null-check
   * mCbNewZalnolixLogin.
   */
  @Override public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so calling it twice is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBack = null;
    target.tvRegister = null;
    target.mActvInputAccount = null;
    target.mIvAccountDelete = null;
    target.mIvAccountUpDown = null;
    target.mEtInputPassword = null;
    target.mIvPasswordIsdisplay = null;
    target.mIvVerificationCode = null;
    target.mEtVerificationCode = null;
    target.mCbNewZalnolixLogin = null;
    target.mContentLayout = null;

    // Dropping the target releases the fragment and marks the binding as cleared for the check
    // above.
    this.target = null;
  }
}
