/*
 * Change-password screen with three password fields, two eye toggles and a confirm button. Tapping
 * confirm runs submitConfirmPassword, which checks connectivity and then validates the trimmed
 * inputs in a fixed order, stopping with a toast at the first failure. When every check passes, it
 * shows the shared dialog and hands the old and new passwords to ChangePasswordPresenter. The
 * presenter answers through the ZalnolixResponceView callbacks, and each of onSuccess, onFailure
 * and tgtInvalid dismisses that dialog first. The page is reported to StatService between onResume
 * and onPause under one page name.
 */
package com.fenrarel;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.fenrarel.presenter.ChangePasswordPresenter;
import com.fenrarel.presenter.view.ZalnolixResponceView;
import com.fenrarel.utils.CheckParamsUtils;
import com.fenrarel.utils.StatServiceUtils;
import com.ta.utdid2.android.utils.NetworkUtils;
import com.tencent.stat.StatService;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.protocol.BaseProtocol;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.view.CustomButton;

/**
 * 修改密码界面
 */

public class ChangePasswordActivity extends BaseActivity implements ZalnolixResponceView {
    private EditText mInputOldPasswordET, mInputNewPasswordET, mAffirmNewPasswordIsdisplayPasswordET;
    private CustomButton mConfirmPasswordCB;
    private ImageView mNewPasswordIsdisplay;    //修改密码处图片控件(可见与不可见)
    private ImageView mAffirmNewPasswordIsdisplayIV;    //确认密码图片控件(可见与不可见)
    private ImageView mChageAccountDeleteIV;    //删除用户

    /**
     * Trimmed copies of the three inputs, refreshed on each submit that passes the network check;
     * only the old and new values are passed to the presenter.
     */
    private String oldPassword, newPassword, affirmNewPassword;

    private ChangePasswordPresenter changePasswordPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        initViews();
        setTopBackListener();
        setTopTitle(getString(R.string.fenrarel_change_password_title));
        // Created after initViews has wired the click listeners, but before any click can be
        // delivered, so submitConfirmPassword always finds a presenter.
        changePasswordPresenter = new ChangePasswordPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Begin and end calls use the same page name so StatService can pair them into one page
        // visit.
        StatService.trackBeginPage(this, "修改密码");
    }


    @Override
    protected void onPause() {
        super.onPause();
        StatService.trackEndPage(this, "修改密码");

    }

    /**
     * 初始化布局文件
     */
    private void initViews() {
        mInputOldPasswordET = (EditText) findViewById(R.id.et_input_old_password);      //输入旧密码
        mInputNewPasswordET = (EditText) findViewById(R.id.et_input_new_password);      //输入新密码
        mAffirmNewPasswordIsdisplayPasswordET = (EditText) findViewById(R.id.et_input_affirm_new_password);    //确认新密码

        mConfirmPasswordCB = (CustomButton) findViewById(R.id.cb_fenrarel_confirm_password);
        mConfirmPasswordCB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitConfirmPassword();
                // The event is recorded after submit runs, whether or not validation passed.
                StatServiceUtils.trackCustomKVEvent(ChangePasswordActivity.this, "setting_click", "change_pwd_confirm_click");
            }
        });
        //修改密码右侧的眼睛
        mNewPasswordIsdisplay = (ImageView) findViewById(R.id.iv_new_password_isdisplay);
        mNewPasswordIsdisplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrHidePassword(mInputNewPasswordET, mNewPasswordIsdisplay);
                StatServiceUtils.trackCustomKVEvent(ChangePasswordActivity.this, "setting_click", "change_pwd_eye_click");
            }
        });
        //确认按钮右侧的眼睛
        mAffirmNewPasswordIsdisplayIV = (ImageView) findViewById(R.id.iv_affirm_new_password_isdisplay);
        mAffirmNewPasswordIsdisplayIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrHidePassword(mAffirmNewPasswordIsdisplayPasswordET, mAffirmNewPasswordIsdisplayIV);
                StatServiceUtils.trackCustomKVEvent(ChangePasswordActivity.this, "setting_click", "change_pwd_eye_click");
            }
        });

    }

    /**
     * 根据密码框中内容的状态 选择是否显示密码
     *
     * @param ed_pwd     密码输入框
     * @param iv_display 眼睛图标
     */
    private void showOrHidePassword(EditText ed_pwd, ImageView iv_display) {
        if (ed_pwd != null && iv_display != null) {
            //获取光标所在位置
            int index = ed_pwd.getSelectionEnd();
            // The cursor position is read first because swapping the transformation method resets
            // the selection; setSelection at the end restores it so the caret does not jump.
            TransformationMethod mTransformationMethod = ed_pwd.getTransformationMethod();
            // The current method decides the direction: a masked field becomes plain with the
            // open-eye icon, and a plain one becomes masked with the closed-eye icon. Any other
            // method leaves the field and icon unchanged, but the cursor is still restored.
            if (mTransformationMethod instanceof PasswordTransformationMethod) {
                iv_display.setImageResource(R.mipmap.eye_open);
                //密码可见状态（普通密文+黑点转变为不变形的密文）
                ed_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

            } else if (mTransformationMethod instanceof HideReturnsTransformationMethod) {
                iv_display.setImageResource(R.mipmap.eye_close);
                //密码不可见状态（明文转变为黑点密文）
                ed_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            ed_pwd.setSelection(index);
        }
    }

    /**
     * 确认修改点击事件
     */
    public void submitConfirmPassword() {
        // Connectivity is checked before the fields are read, so an offline tap leaves the stored
        // passwords from the previous attempt untouched.
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.showLongToast(this, "未连接到网络.");
            return;
        } else {
            oldPassword = mInputOldPasswordET.getText().toString().trim();
            newPassword = mInputNewPasswordET.getText().toString().trim();
            affirmNewPassword = mAffirmNewPasswordIsdisplayPasswordET.getText().toString().trim();

            // Checks run in this order and stop at the first failure: old empty, old rejected by
            // checkPass, new empty, new rejected, confirmation empty, then mismatch. Because
            // values are trimmed first, a new value of " abc123 " and a confirmation of "abc123"
            // compare equal.
            if (TextUtils.isEmpty(oldPassword)) {
                ToastUtils.showShortToast(this, "请输入旧密码！");
                return;
            } else if (!CheckParamsUtils.checkPass(oldPassword)) {
                ToastUtils.showShortToast(this, "请输入6-18位旧密码！");
                return;
            } else if (TextUtils.isEmpty(newPassword)) {
                ToastUtils.showShortToast(this, "请输入新密码！");
                return;
            } else if (!CheckParamsUtils.checkPass(newPassword)) {
                ToastUtils.showShortToast(this, "密码长度为6~18位且不能有汉字或空格！");
                return;
            } else if (TextUtils.isEmpty(affirmNewPassword)) {
                ToastUtils.showShortToast(this, "请再次输入新密码！");
                return;
            } else if (!newPassword.equals(affirmNewPassword)) {
                ToastUtils.showShortToast(this, "新密码俩次输入不一致，请重新输入!");
                return;
            }
        }
        // Reached only when every check passes; the dialog opened here is closed by whichever
        // callback the presenter fires.
        dialogShow();
        changePasswordPresenter.changePassword(this, oldPassword, newPassword);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSuccess(String content) {
        BaseProtocol basePro = null;

        dialogDismiss();
        try {
            // A parse exception is caught and ignored, which leaves basePro null, so the fallback
            // toast below reports the failure.
            basePro = TempData.getGson().fromJson(content, BaseProtocol.class);
        } catch (Exception e) {

        }

        // The server message is shown in both outcomes, but the screen closes only when success is
        // true, so a rejected request keeps the inputs for another try.
        if (basePro != null) {
            ToastUtils.showLongToast(this, basePro.msg);
            if (basePro.success)
                finish();
        } else
            ToastUtils.showLongToast(this, "数据解析出错");

    }

    @Override
    public void onFailure(String content) {
        dialogDismiss();
        ToastUtils.showLongToast(this, content);
    }

    @Override
    public void tgtInvalid(String content) {
        dialogDismiss();
        // An invalid ticket passes the message to showLoginOther instead of showing a toast.
        showLoginOther(content);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }
}
