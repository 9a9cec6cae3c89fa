/*
 * Butter Knife binding for the registration fragment. The constructor looks up each view by id in
 * the source and writes it into the fragment's package-visible fields. unbind later nulls those
 * fields and then its own target, so a second unbind throws.
 */
package com.sdk.fragment;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zalnolix.R;
import com.zalnolix.view.CustomButton;

public class SdkZalnolixRegisterFragment_ViewBinding<T extends SdkZalnolixRegisterFragment> implements Unbinder {
  protected T target;

  public SdkZalnolixRegisterFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required, and the quoted field name labels the error raised when a view is
    // missing or has the wrong type.
    target.phoneEdit = finder.findRequiredViewAsType(source, R.id.num_reg_edit, "field 'phoneEdit'", EditText.class);
    target.pwdEdit = finder.findRequiredViewAsType(source, R.id.pass_reg_edit, "field 'pwdEdit'", EditText.class);
    target.mIvPasswordEye = finder.findRequiredViewAsType(source, R.id.iv_password_eye, "field 'mIvPasswordEye'", ImageView.class);
    target.secretEdit = finder.findRequiredViewAsType(source, R.id.secret_reg_edit, "field 'secretEdit'", EditText.class);
    target.mobileVerifyEditText = finder.findRequiredViewAsType(source, R.id.mobile_verify_editText, "field 'mobileVerifyEditText'", EditText.class);
    target.countdownTextView = finder.findRequiredViewAsType(source, R.id.countdown_textView, "field 'countdownTextView'", TextView.class);
    target.mobileVerifyLinearLayout = finder.findRequiredViewAsType(source, R.id.mobile_verify_linearLayout, "field 'mobileVerifyLinearLayout'", LinearLayout.class);
    target.codeEdit = finder.findRequiredViewAsType(source, R.id.verification_code_reg_edit, "field 'codeEdit'", EditText.class);
    target.verificationImg = finder.findRequiredViewAsType(source, R.id.verification_reg_img, "field 'verificationImg'", ImageView.class);
    target.mRegisterBtn = finder.findRequiredViewAsType(source, R.id.register_btn, "field 'mRegisterBtn'", CustomButton.class);
    target.agreementTextView = finder.findRequiredViewAsType(source, R.id.agreement_textView, "field 'agreementTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields is why the fragment's timer and callbacks check views such as
    // countdownTextView for null.
    target.phoneEdit = null;
    target.pwdEdit = null;
    target.mIvPasswordEye = null;
    target.secretEdit = null;
    target.mobileVerifyEditText = null;
    target.countdownTextView = null;
    target.mobileVerifyLinearLayout = null;
    target.codeEdit = null;
    target.verificationImg = null;
    target.mRegisterBtn = null;
    target.agreementTextView = null;

    // Clearing the target is what makes a repeated unbind fail at the check above.
    this.target = null;
  }
}
