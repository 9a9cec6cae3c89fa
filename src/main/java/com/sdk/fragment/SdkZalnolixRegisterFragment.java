/*
 * Drives a phone-number registration form: it validates the number and password locally, submits
 * them through RegisterAccountPresenter, and handles the result in the RegisterAccountView
 * callbacks. SMS codes are requested through SmsPresenter. A successful request starts a 60-second
 * countdown that blocks further taps, and a failure with code -212401 opens a dialog that asks for
 * an image code before the SMS request is repeated. That dialog's image is fetched under a fresh
 * random key and shown only while the dialog is up, and the same key is sent back with the typed
 * code. Binding can clear the view fields, so the timer and several callbacks check them for null
 * before use.
 */
package com.sdk.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.JsonSyntaxException;
import com.fenrarel.BasicWebActivity;
import com.fenrarel.country.fragment.XBaseFragment;
import com.fenrarel.presenter.SmsPresenter;
import com.fenrarel.presenter.view.ISmsCallback;
import com.fenrarel.view.ZalnolixDialog;
import com.zalnolix.R;
import com.zalnolix.presenter.RegisterAccountPresenter;
import com.zalnolix.presenter.view.RegisterAccountView;
import com.zalnolix.protocol.BaseProtocol;
import com.zalnolix.util.AppUtils;
import com.zalnolix.util.CheckUtils;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.http.ZalnolixAsyncHttp;
import com.zalnolix.view.CustomButton;

import java.util.UUID;

public class SdkZalnolixRegisterFragment extends XBaseFragment implements RegisterAccountView, ISmsCallback {

    @BindView(R.id.num_reg_edit)
    EditText phoneEdit;
    @BindView(R.id.pass_reg_edit)
    EditText pwdEdit;
    @BindView(R.id.iv_password_eye)
    ImageView mIvPasswordEye;
    @BindView(R.id.secret_reg_edit)
    EditText secretEdit;
    @BindView(R.id.mobile_verify_editText)
    EditText mobileVerifyEditText;
    @BindView(R.id.countdown_textView)
    TextView countdownTextView;
    @BindView(R.id.mobile_verify_linearLayout)
    LinearLayout mobileVerifyLinearLayout;
    @BindView(R.id.verification_code_reg_edit)
    EditText codeEdit;
    @BindView(R.id.verification_reg_img)
    ImageView verificationImg;
    @BindView(R.id.register_btn)
    CustomButton mRegisterBtn;
    @BindView(R.id.agreement_textView)
    TextView agreementTextView;

    /**
     * Kept so that a second success result dismisses the dialog already on screen before building
     * a new one.
     */
    private ZalnolixDialog zalnolixDialog;
    /**
     * Sent as the image-code key in register.
     */
    private String key;
    private RegisterAccountPresenter registerAccountPresenter;
    private CountDownTimer countDownTimer;
    private SmsPresenter smsPresenter;
    /**
     * Random key for the current image code in the SMS dialog; set on each image fetch and sent
     * back with the typed code, so the image and the answer stay paired.
     */
    private String smsKey;
    /**
     * Replaced by each call to getCodeImage; smsImageVifySuccess reads it, together with
     * dialogImageView, to decide where a fetched image goes.
     */
    private Dialog smsVerifyCodeDialog;
    private ImageView dialogImageView;

    public static SdkZalnolixRegisterFragment newInstance() {
        // The arguments bundle is always empty; it only makes sure getArguments is not null.
        Bundle args = new Bundle();
        SdkZalnolixRegisterFragment fragment = new SdkZalnolixRegisterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mLoadDataView.loadSuccess();
        // Both presenters must exist before initView, because the listeners it installs call into
        // them.
        registerAccountPresenter = new RegisterAccountPresenter(this);
        smsPresenter = new SmsPresenter(this);
        initView();
        setTitle("注册有糖账号");
    }


    @Override
    protected boolean isFragmentControlTimer() {
        return false;
    }

    @Override
    public void onDestroyView() {
        // Stops pending ticks so the timer does not keep writing to the countdown view after the
        // view is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroyView();
    }

    private void initView() {
        mIvPasswordEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrHidePassword(pwdEdit, mIvPasswordEye);
            }
        });
        mRegisterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register(mRegisterBtn);
            }
        });
        countdownTextView.setTextColor(Color.parseColor("#4C9BFF"));
        countdownTextView.setText("点击获取验证码");
        countdownTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSMS();
            }
        });

        // Counts down 60 s in 1 s steps; integer division truncates, so 45500 ms left shows as
        // 45秒. The timer is only built here and is started by getSucccess.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // countdownTextView is nulled when bindings are cleared, and ticks can still
                // arrive afterwards.
                if (countdownTextView != null) {
                    countdownTextView.setText(millisUntilFinished / 1000 + "秒");
                }
            }

            @Override
            public void onFinish() {
                if (countdownTextView != null) {
                    countdownTextView.setText("重新获取验证码");
                    countdownTextView.setTextColor(Color.parseColor("#4C9BFF"));
                    // getSucccess removed the click listener when the countdown began, so it is
                    // put back here to allow a new request.
                    countdownTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getSMS();
                        }
                    });
                }
            }
        };

        // Before an SMS code is sent, the first request goes out with an empty image key and code;
        // the server may then ask for an image code through getFailure.
        if (null != agreementTextView) {
            agreementTextView.setText(Html.fromHtml(getString(R.string.sdk_register_agreement)));
            agreementTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BasicWebActivity.start(getActivity(),
                            getString(R.string.zalnolix_hint),
                            "https://passport.example/register-agreement.html",
                            false,
                            false);
                }
            });
        }
    }


    private void getSMS() {
        String mobile = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showShortToast(getActivity(), "请输入手机号码...");
        } else {
            // Only a blank check happens here; the number's format is checked in validate, not
            // before the SMS request.
            smsPresenter.getSms(getActivity(), mobile, 3, "", "", AppUtils.getIMEI(getActivity()));
        }
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.sdk_register_account;
    }

    public void register(View view) {
        if (validate()) {
            String account = phoneEdit.getText().toString().trim();
            String password = pwdEdit.getText().toString().trim();
            // Unlike the other fields, this value is sent untrimmed.
            String cipher = secretEdit.getText().toString();
            String imgCodeKey = key;
            String imgCode = codeEdit.getText().toString().trim();
            // Stays null when the SMS row is hidden, which matches validate skipping the SMS check
            // in that case.
            String smsCode = null;
            if (mobileVerifyLinearLayout != null && mobileVerifyLinearLayout.getVisibility() == View.VISIBLE) {
                smsCode = mobileVerifyEditText.getText().toString().trim();
            }
            registerAccountPresenter.register(getActivity(), account, password, cipher, imgCodeKey, imgCode, smsCode);
        }
    }


    /**
     * Checks run in order and stop at the first failure, which shows a toast and, except for the
     * SMS code, moves focus to the bad field. The SMS code is required only while its row is
     * visible.
     */
    private boolean validate() {
        boolean valid = false;
        String num = phoneEdit.getText().toString().trim();
        String pwd = pwdEdit.getText().toString().trim();

        if (num.equals("")) {
            ToastUtils.showShortToast(getActivity(), "请输入手机号！");
            phoneEdit.requestFocus();
        } else if (!CheckUtils.checkMobile(num)) {
            ToastUtils.showShortToast(getActivity(), "请输入正确的手机号！");
            phoneEdit.requestFocus();
        } else if (pwd.equals("")) {
            ToastUtils.showShortToast(getActivity(), "请输入密码！");
            pwdEdit.requestFocus();
        } else if (!CheckUtils.checkPass(pwd)) {
            ToastUtils.showShortToast(getActivity(), "密码长度为6~18位且不能有汉字或空格！");
            pwdEdit.requestFocus();
        } else if (mobileVerifyLinearLayout != null && mobileVerifyLinearLayout.getVisibility() == View.VISIBLE) {
            String mobileVerify = mobileVerifyEditText.getText().toString().trim();
            if (TextUtils.isEmpty(mobileVerify)) {
                ToastUtils.showShortToast(getActivity(), "请输入短信验证码...");
            } else {
                valid = true;
            }
        } else {
            valid = true;
        }
        return valid;
    }

    @Override
    public void registerSuccess(String message) {
        // The result can arrive after the fragment has detached, when there is no activity to show
        // a dialog in.
        if (getActivity() != null) {
            if (null != zalnolixDialog && zalnolixDialog.isShowing()) {
                zalnolixDialog.dismiss();
            }
            // The dialog cannot be cancelled, so leaving the screen goes only through the OK
            // button, which also removes this fragment from the host activity.
            zalnolixDialog = new ZalnolixDialog.Builder(getActivity())
                    .setMessage(TextUtils.isEmpty(message) ? "注册成功." : message)
                    .setCancelable(false)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            zalnolixDialog.dismiss();
                            mXBaseActivity.removeFragment();
                        }
                    }).create();
            zalnolixDialog.show();
        }
    }

    @Override
    public void registerFailure(String message) {
        if (getActivity() != null) {
            ToastUtils.showShortToast(getActivity(), message);
        }
    }

    @Override
    public void imageVifySuccess(Bitmap bitmap) {
        if (null != bitmap) {
            if (null != verificationImg) {
                verificationImg.setScaleType(ImageView.ScaleType.FIT_XY);
                verificationImg.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public void imageVifyFailure(String message) {
        ToastUtils.showShortToast(getActivity(), message);
    }

    @Override
    public void smsImageVifySuccess(Bitmap bitmap) {
        if (null != bitmap) {
            // An image that arrives after the dialog has closed is dropped.
            if (null != smsVerifyCodeDialog && smsVerifyCodeDialog.isShowing()) {
                if (null != dialogImageView) {
                    dialogImageView.setImageBitmap(bitmap);
                }
            }
        }
    }

    @Override
    public void smsImageVifyFailure(String message) {
        ToastUtils.showShortToast(getActivity(), message);
    }

    @Override
    public void getSucccess(String content) {
        ToastUtils.showShortToast(getActivity(), content);
        if (countdownTextView != null) {
            // Removing the listener blocks new requests until onFinish restores it. The grey
            // colour marks the disabled state.
            countdownTextView.setOnClickListener(null);
            countdownTextView.setTextColor(Color.parseColor("#CCCCCC"));
            if (countDownTimer != null) {
                countDownTimer.start();
            }
        }
    }

    @Override
    public void getFailure(String message) {
        BaseProtocol baseProtocol = null;
        try {
            // The failure text may be a JSON body or plain text. If parsing throws or yields null,
            // the raw text is shown as is.
            baseProtocol = TempData.getGson().fromJson(message, BaseProtocol.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (null == baseProtocol) {
            ToastUtils.showShortToast(getActivity(), message);
        } else if (!baseProtocol.success) {
            // 图形验证码的错误码
            if ("-212401".equals(baseProtocol.code)) {
                getCodeImage();
            } else {
                ToastUtils.showShortToast(getActivity(), baseProtocol.msg);
            }
        }
        if (null != countdownTextView) {
            // Undoes setClickable(false) from the dialog's confirm button so the user can try
            // again.
            countdownTextView.setClickable(true);
        }
    }


    /**
     * 获取短信图形验证码
     */
    private void getSmsImageVify() {
        // A new key is made on every fetch, so a refreshed image never reuses the key of an
        // earlier one.
        smsKey = UUID.randomUUID().toString();
        registerAccountPresenter.getSmsImageVify(getActivity(), smsKey);
    }

    /**
     * 获取图形验证码
     */
    private void getCodeImage() {
        // Each call builds a new dialog. The image is first fetched from onShow, and tapping it
        // fetches a new one.
        smsVerifyCodeDialog = new Dialog(getActivity(), R.style.zalnolixDialog);
        final View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.zalnolix_dialog_edit, null);
        Button dialogNegativeButton = (Button) contentView.findViewById(R.id.negativeButton);
        Button dialogPositiveButton = (Button) contentView.findViewById(R.id.positiveButton);
        final EditText dialogEditText = (EditText) contentView.findViewById(R.id.verification_code_reg_edit);
        dialogImageView = (ImageView) contentView.findViewById(R.id.verification_reg_img);
        dialogImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSmsImageVify();
            }
        });
        smsVerifyCodeDialog.setContentView(contentView);
        smsVerifyCodeDialog.setCanceledOnTouchOutside(false);
        smsVerifyCodeDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                getSmsImageVify();
            }
        });
        smsVerifyCodeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Closing the dialog with back or Cancel drops the pending HTTP requests for this
                // activity, including an image fetch still in flight.
                ZalnolixAsyncHttp.cancelRequests(getActivity());
            }
        });

        dialogNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZalnolixAsyncHttp.cancelRequests(getActivity());
                smsVerifyCodeDialog.dismiss();
            }
        });

        dialogPositiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked; the text is sent untrimmed.
                String content = dialogEditText.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showShortToast(getActivity(), "请输入验证码...");
                } else {
                    // Blocks the countdown view while the repeated request is in flight;
                    // getFailure makes it clickable again, and getSucccess starts the countdown.
                    countdownTextView.setClickable(false);
                    ToastUtils.showShortToast(getActivity(), "短信验证码获取中...");
                    String mobile = phoneEdit.getText().toString().trim();
                    smsPresenter.getSms(getActivity(), mobile, 3, smsKey, content, AppUtils.getIMEI(getActivity()));
                    smsVerifyCodeDialog.dismiss();
                }
            }
        });
        smsVerifyCodeDialog.show();
    }

    @Override
    public void getFailure(String message, String errorCode) {

    }

    /**
     * 密码是否加密以****显示
     *
     * @param editText  输入框
     * @param imageView 密码显示开关
     */
    private void showOrHidePassword(EditText editText, ImageView imageView) {
        if (null != editText && null != imageView) {
            // Changing the transformation method moves the cursor, so the old position is saved
            // first and restored below. If the method is of neither known type, only the cursor is
            // reset.
            int index = editText.getSelectionEnd();
            TransformationMethod mTransformationMethod = editText.getTransformationMethod();
            if (mTransformationMethod instanceof PasswordTransformationMethod) {
                imageView.setImageResource(R.mipmap.eye_open);
                // 明文
                editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else if (mTransformationMethod instanceof HideReturnsTransformationMethod) {
                imageView.setImageResource(R.mipmap.eye_close);
                // 密文
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // 设置EditText的光标位置
            editText.setSelection(index);
        }
    }
}
