/*
 * Runs the phone-number registration screen: it validates the typed fields locally and hands them
 * to RegisterAccountPresenter, which answers through the RegisterAccountView callbacks. SMS codes
 * come from SmsPresenter; if that request fails with one specific server code, a dialog shows a
 * second captcha image whose key and answer are resent with a new SMS request. A successful
 * request starts a countdown that blocks resends. After registration succeeds, an OK dialog either
 * returns the mobile number to the caller or, when the launching intent had extras, binds the new
 * account through BindAccountPresenter before finishing.
 */
package com.zalnolix;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.fenrarel.BasicWebActivity;
import com.fenrarel.contants.ZalnolixContants;
import com.fenrarel.presenter.BindAccountPresenter;
import com.fenrarel.presenter.SmsPresenter;
import com.fenrarel.presenter.view.IBindAccount;
import com.fenrarel.presenter.view.ISmsCallback;
import com.fenrarel.view.ZalnolixDialog;
import com.zalnolix.presenter.RegisterAccountPresenter;
import com.zalnolix.presenter.view.RegisterAccountView;
import com.zalnolix.protocol.BaseProtocol;
import com.zalnolix.util.AppUtils;
import com.zalnolix.util.CheckUtils;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.http.ZalnolixAsyncHttp;
import com.zalnolix.widget.LoadingProgress;

import java.util.UUID;

/******
 * 注册
 */
public class RegisterAccountActivity extends BaseActivity
        implements RegisterAccountView, View.OnClickListener, IBindAccount, ISmsCallback {
    private EditText phoneEdit;
    private EditText pwdEdit;
    private ImageView pwdEyeImageView;
    /**
     * Sent to register as the cipher argument without trimming, and never checked by validate.
     */
    private EditText secretEdit;
    private EditText codeEdit;  //验证码
    // 点击验证码图片时根据这个key来获取图片
    private String key;
    /**
     * Each tap stores a fresh UUID in key and requests a new image, so a typed answer is always
     * checked against the key of the most recent request.
     */
    private ImageView verificationImg;
    private Button regBtn;
    /**
     * Launching intent's extras; when non-null, the OK button after registration binds the account
     * instead of returning at once.
     */
    private Bundle dataBundle;
    private RegisterAccountPresenter registerAccountPresenter;
    private BindAccountPresenter bindAccountPresenter;
    /**
     * Created only when binding starts, and dismissed in success or failure.
     */
    private LoadingProgress loadingProgress;
    //短信验证码
    private SmsPresenter smsPresenter;
    /**
     * Rebuilt on every getCodeImage call; smsImageVifySuccess draws into it only while it is
     * showing.
     */
    private Dialog smsVerifyCodeDialog;
    /**
     * Fresh random key for each dialog captcha image, sent with the answer typed into that dialog.
     */
    private String smsKey;
    private ImageView dialogImageView;
    //短信验证码EditText
    private EditText mobileVerifyEditText;
    /**
     * Built once in initViews, started by getSucccess on each successful SMS request, and
     * cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;
    private TextView countdownTextView;
    //短信验证码倒计时（秒）
    private static int waitCount = 60;
    /**
     * Its visibility decides both whether validate requires an SMS code and whether register sends
     * one.
     */
    private LinearLayout mobileVerifyLinearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_account);
        // Clears the inherited isActivityControlTimer flag before any later lifecycle callback can
        // read it.
        isActivityControlTimer = false;
        //默认隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        if (getIntent() != null) {
            // Stays null when the intent carries no extras, which selects the plain-return path in
            // registerSuccess.
            dataBundle = getIntent().getExtras();
        }
        initViews();
        bindAccountPresenter = new BindAccountPresenter(this);
        registerAccountPresenter = new RegisterAccountPresenter(this);
        smsPresenter = new SmsPresenter(this);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        mobileVerifyLinearLayout = (LinearLayout) findViewById(R.id.mobile_verify_linearLayout);
        verificationImg = (ImageView) findViewById(R.id.verification_reg_img);
        phoneEdit = (EditText) findViewById(R.id.num_reg_edit);
        pwdEdit = (EditText) findViewById(R.id.pass_reg_edit);
        pwdEyeImageView = (ImageView) findViewById(R.id.iv_password_eye);
        secretEdit = (EditText) findViewById(R.id.secret_reg_edit);
        codeEdit = (EditText) findViewById(R.id.verification_code_reg_edit);
        regBtn = (Button) findViewById(R.id.register_btn);
        ((TextView) findViewById(R.id.titletextview)).setText(R.string.register);
        //左上角关闭图片
        findViewById(R.id.top_left_imageview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Each tap replaces key, so the captcha answer must match the image shown last.
        verificationImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showShortToast(RegisterAccountActivity.this, "图形验证码获取中...");
                getImageVify();
            }
        });

        pwdEyeImageView.setOnClickListener(this);

        mobileVerifyEditText = (EditText) findViewById(R.id.mobile_verify_editText);
        countdownTextView = (TextView) findViewById(R.id.countdown_textView);
        // Starting state: blue and clickable; getSucccess turns it grey and removes this listener.
        countdownTextView.setTextColor(Color.parseColor("#4C9BFF"));
        countdownTextView.setText("点击获取验证码");
        countdownTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSMS();
            }
        });

        // Runs 60 × 1000 ms with one tick per second; l / 1000 truncates, so 59 850 ms left shows
        // "59秒".
        countDownTimer = new CountDownTimer(waitCount * 1000, 1000) {
            @Override
            public void onTick(long l) {
                if (countdownTextView != null) {
                    countdownTextView.setText(l / 1000 + "秒");
                }
            }

            @Override
            public void onFinish() {
                if (countdownTextView != null) {
                    countdownTextView.setText("重新获取验证码");
                    countdownTextView.setTextColor(Color.parseColor("#4C9BFF"));
                    countdownTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getSMS();
                        }
                    });
                }
            }
        };

        TextView agreementTextView = (TextView) findViewById(R.id.agreement_textView);
        if (agreementTextView != null) {
            // Html.fromHtml renders the markup stored in the agreement string resource.
            agreementTextView.setText(Html.fromHtml(getString(R.string.register_agreement)));
            agreementTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BasicWebActivity.start(RegisterAccountActivity.this, getString(R.string.zalnolix_hint),
                            "https://passport.vendor.example/register-agreement.html", false, false);
                }
            });
        }
    }

    /**
     * 获取短信验证码
     */
    private void getSMS() {
        // The first request sends empty captcha key and answer; if the server rejects it,
        // getFailure may open the captcha dialog, which retries with smsKey and the typed answer.
        String mobile = phoneEdit.getText().toString().trim();
        // Only emptiness is checked here; the number's format is checked later, in validate.
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showShortToast(this, "请输入手机号码...");
        } else {
            smsPresenter.getSms(this, mobile, 3,
                    "", "", AppUtils.getIMEI(this));
        }
    }

    /**
     * 获取图形验证码
     */
    private void getCodeImage() {
        // A new Dialog is built on each call, and dialogImageView is repointed to this dialog's
        // image.
        smsVerifyCodeDialog = new Dialog(this, R.style.zalnolixDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.zalnolix_dialog_edit, null);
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
        // The first image is requested only once the dialog is showing, so smsImageVifySuccess
        // finds isShowing true.
        smsVerifyCodeDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                getSmsImageVify();
            }
        });
        smsVerifyCodeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                //取消所有UtouuAsyncHttp执行的请求
                ZalnolixAsyncHttp.cancelRequests(RegisterAccountActivity.this);
            }
        });
        dialogNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消所有UtouuAsyncHttp执行的请求
                ZalnolixAsyncHttp.cancelRequests(RegisterAccountActivity.this);
                smsVerifyCodeDialog.dismiss();
            }
        });

        dialogPositiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = dialogEditText.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showShortToast(RegisterAccountActivity.this, "请输入验证码...");
                } else {
                    // Blocks taps until getFailure makes the label clickable again; on success
                    // getSucccess removes the listener instead.
                    countdownTextView.setClickable(false);
                    ToastUtils.showShortToast(RegisterAccountActivity.this, "短信验证码获取中...");
                    String mobile = phoneEdit.getText().toString().trim();
                    smsPresenter.getSms(RegisterAccountActivity.this, mobile,
                            3, smsKey,
                            content, AppUtils.getIMEI(RegisterAccountActivity.this));
                    // Closes right after sending; the result comes back through getSucccess or
                    // getFailure.
                    smsVerifyCodeDialog.dismiss();
                }
            }
        });
        smsVerifyCodeDialog.show();
    }

    private void initData() {
        getImageVify();
    }

    private void getImageVify() {
        // key is stored before the request, so register later sends the key matching the image on
        // screen.
        key = UUID.randomUUID().toString();
        registerAccountPresenter.getImageVify(this, key);
    }

    private void getSmsImageVify() {
        // A new smsKey replaces the old one on each refresh, so the dialog answer always pairs
        // with the latest image.
        smsKey = UUID.randomUUID().toString();
        registerAccountPresenter.getSmsImageVify(this, smsKey);
    }

    /**
     * Checks run in order (phone empty, phone format, password empty, password rule, then SMS code
     * if its row is visible). The first failure shows a toast and returns false. Only the phone
     * and password checks also move focus. The image code and cipher fields are not checked here.
     */
    private boolean validate() {
        boolean flag = false;
        String num = phoneEdit.getText().toString().trim();
        String pwd = pwdEdit.getText().toString().trim();
        if (num.equals("")) {
            ToastUtils.showShortToast(this, "请输入手机号！");
            phoneEdit.requestFocus();
        } else if (!CheckUtils.checkMobile(num)) {
            ToastUtils.showShortToast(this, "请输入正确的手机号！");
            phoneEdit.requestFocus();
        } else if (pwd.equals("")) {
            ToastUtils.showShortToast(this, "请输入密码！");
            pwdEdit.requestFocus();
        } else if (!CheckUtils.checkPass(pwd)) {
            ToastUtils.showShortToast(this, "密码长度为6~18位且不能有汉字或空格！");
            pwdEdit.requestFocus();
        } else {
            // The SMS code is required only while its row is visible; a hidden row skips the
            // check.
            if (mobileVerifyLinearLayout != null && mobileVerifyLinearLayout.getVisibility() == View.VISIBLE) {
                String mobileVerify = mobileVerifyEditText.getText().toString().trim();
                if (TextUtils.isEmpty(mobileVerify)) {
                    ToastUtils.showShortToast(this, "请输入短信验证码...");
                } else {
                    flag = true;
                }
            } else {
                flag = true;
            }
        }
        return flag;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks so the timer no longer updates the label after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 注册按钮点击事件
     *
     * @param view
     */
    public void register(View view) {
        if (validate()) {
            // Reads and trims the same fields again after validate, so the values sent match what
            // was checked.
            String account = phoneEdit.getText().toString().trim();
            String password = pwdEdit.getText().toString().trim();
            String cipher = secretEdit.getText().toString();
            String imgCodeKey = key;
            String imgCode = codeEdit.getText().toString().trim();
            // Stays null, not empty, when the SMS row is hidden.
            String smsCode = null;
            if (mobileVerifyLinearLayout != null && mobileVerifyLinearLayout.getVisibility() == View.VISIBLE) {
                smsCode = mobileVerifyEditText.getText().toString().trim();
            }
            registerAccountPresenter.register(this, account, password, cipher, imgCodeKey, imgCode, smsCode);
        }
    }

    @Override
    public void imageVifySuccess(Bitmap bitmap) {
        if (bitmap != null && verificationImg != null) {
            // FIT_XY stretches the bitmap to fill the view's bounds.
            verificationImg.setScaleType(ImageView.ScaleType.FIT_XY);
            verificationImg.setImageBitmap(bitmap);
        }
    }

    @Override
    public void imageVifyFailure(String errorMsg) {
        ToastUtils.showShortToast(this, errorMsg);
    }

    @Override
    public void smsImageVifySuccess(Bitmap bitmap) {
        // Drops the bitmap if the dialog was closed before the image arrived.
        if (bitmap != null && smsVerifyCodeDialog != null && smsVerifyCodeDialog.isShowing()
                && dialogImageView != null) {
            dialogImageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void smsImageVifyFailure(String errorMsg) {
        ToastUtils.showShortToast(this, errorMsg);
    }

    @Override
    public void showProgress() {
        dialogShow();
    }

    @Override
    public void hideProgress() {
        dialogDismiss();
    }

    @Override
    public void registerFailure(String errorMsg) {
        // Skips the toast once the activity is already finishing.
        if (!isFinishing()) {
            ToastUtils.showShortToast(this, errorMsg);
        }
    }

    @Override
    public void registerSuccess(String msg) {
        if (!isFinishing()) {
            // The dialog cannot be cancelled, so the user must press the button to leave this
            // screen.
            new ZalnolixDialog.Builder(RegisterAccountActivity.this)
                    .setMessage(TextUtils.isEmpty(msg) ? "注册成功." : msg)
                    .setCancelable(false)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // A bundle from the launcher means the new account must be bound to an
                            // external login before returning.
                            if (dataBundle != null) {
                                String openId = dataBundle.getString("openId", "");
                                String accessToken = dataBundle.getString("accessToken", "");
                                // openType defaults to 1; it is sent as a string and also picks
                                // the app id from ZalnolixContants.
                                int openType = dataBundle.getInt("openType", 1);
                                // 注册成功
                                String mobile = phoneEdit.getText().toString().trim();
                                String password = pwdEdit.getText().toString().trim();
                                // Stays visible until success or failure dismisses it.
                                loadingProgress = new LoadingProgress(RegisterAccountActivity.this);
                                loadingProgress.setMessage("关联账号中...");
                                loadingProgress.show();
                                bindAccountPresenter.bindAccount(RegisterAccountActivity.this, mobile, password, openId,
                                        Integer.toString(openType), 1, accessToken, ZalnolixContants.getAppId(openType));
                            } else {
                                // Without extras, the new mobile number goes back to the caller
                                // with RESULT_OK.
                                Intent resultIntent = new Intent();
                                resultIntent.putExtra("mobile", phoneEdit.getText().toString().trim());
                                setResult(RESULT_OK, resultIntent);
                                finish();
                            }
                        }
                    }).show();
        }
    }

    @Override
    public void tgtInvalid(String errorMsg) {

    }

    /**
     * 密码可见/不可见
     */
    private void showOrHidePassword(EditText passwordEditText, ImageView eyeImageView) {
        if (passwordEditText != null && eyeImageView != null) {
            // Cursor position is saved because swapping the transformation method resets it; it is
            // restored below.
            int index = passwordEditText.getSelectionEnd();
            TransformationMethod transformationMethod = passwordEditText.getTransformationMethod();
            if (transformationMethod instanceof PasswordTransformationMethod) {
                eyeImageView.setImageResource(R.mipmap.eye_open);
                passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else if (transformationMethod instanceof HideReturnsTransformationMethod) {
                eyeImageView.setImageResource(R.mipmap.eye_close);
                passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            passwordEditText.setSelection(index);//不移动光标会很丑陋
        }
    }

    @Override
    public void onClick(View v) {
        // Only the eye icon uses this listener; the other views have their own anonymous
        // listeners.
        switch (v.getId()) {
            case R.id.iv_password_eye:
                showOrHidePassword(pwdEdit, pwdEyeImageView);
                break;
        }
    }

    /*绑定账号成功回调*/
    @Override
    public void success(String message) {
        if (loadingProgress != null && loadingProgress.isShowing()) {
            loadingProgress.dismiss();
        }
        ToastUtils.showLongToast(this, message);
        Intent intent = new Intent();
        // Hands the launching extras back to the caller with RESULT_OK.
        intent.putExtras(dataBundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /*绑定账号失败回调*/
    @Override
    public void failure(String errorMesage) {
        if (loadingProgress != null && loadingProgress.isShowing()) {
            loadingProgress.dismiss();
        }
        ToastUtils.showLongToast(this, errorMesage);
        // Finishes without calling setResult, so the caller receives the default RESULT_CANCELED.
        finish();
    }

    @Override
    public void getSucccess(String message) {
        ToastUtils.showShortToast(this, message);
        if (countdownTextView != null) {
            // Removing the listener blocks resends during the countdown; the timer's onFinish puts
            // it back.
            countdownTextView.setOnClickListener(null);
            countdownTextView.setTextColor(Color.parseColor("#CCCCCC"));
            if (countDownTimer != null) {
                countDownTimer.start();
            }
        }
    }

    @Override
    public void getFailure(String errorMessage) {
        // errorMessage may be a JSON body or plain text. If parsing throws or yields null, the raw
        // text is shown.
        BaseProtocol baseProtocol = null;
        try {
            baseProtocol = TempData.getGson().fromJson(errorMessage, BaseProtocol.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (baseProtocol == null) {
            ToastUtils.showShortToast(this, errorMessage);
        } else if (!baseProtocol.success) {
            // Only this code opens the captcha dialog; any other failure shows the server's msg.
            if ("-212401".equals(baseProtocol.code)) {
                getCodeImage();
            } else {
                ToastUtils.showShortToast(this, baseProtocol.msg);
            }
        }

        // Undoes setClickable(false) from the dialog's positive button, whatever the failure was.
        if (countdownTextView != null) {
            countdownTextView.setClickable(true);
        }
    }

    @Override
    public void getFailure(String message, String code) {

    }
}
