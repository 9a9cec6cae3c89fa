/*
 * Drives the SDK's account login screen and, on success, hands off to the authorization screen. A
 * login click hides the keyboard, checks the network and the input, disables the button and asks
 * LoginPresenter to log in. loginSuccess extracts a tgt and requests an st, stSuccess asks
 * SdkLoginPresenter for user info, and sdkGetUserInfoResult replaces this screen with
 * SdkZalnolixAccreditFragment carrying tgt and st. Error code -10 leads through an SMS request and
 * ChangeDeviceActivity to a retry with a verification value, and -522 shows an agreement dialog
 * whose acceptance retries with the agreement flag set.
 */
package com.sdk.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.JsonSyntaxException;
import com.fenrarel.BasicWebActivity;
import com.fenrarel.ChangeDeviceActivity;
import com.fenrarel.country.fragment.XBaseFragment;
import com.fenrarel.presenter.RenewDevicesPresenter;
import com.fenrarel.presenter.view.IRenewDevices;
import com.fenrarel.utils.DisplayUtil;
import com.fenrarel.view.ZalnolixDialog;
import com.sdk.presenter.SdkLoginPresenter;
import com.sdk.presenter.view.ISdkLoginView;
import com.tencent.android.tpush.XGPushConfig;
import com.zalnolix.R;
import com.zalnolix.entity.ViewStatus;
import com.zalnolix.presenter.LoginPresenter;
import com.zalnolix.presenter.view.LoginView;
import com.zalnolix.protocol.LoginResultProtocol;
import com.zalnolix.protocol.UserInfoResultProtocol;
import com.zalnolix.util.AppUtils;
import com.zalnolix.util.CheckUtils;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.http.BaseHttpResponseHandler;
import com.zalnolix.util.http.ZalnolixAsyncHttp;
import com.zalnolix.view.CustomButton;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * SDK登录fragment
 */
public class SdkLoginFragment extends XBaseFragment implements LoginView, IRenewDevices, ISdkLoginView {
    /**
     * Request code that onActivityResult matches to recognise the return from
     * ChangeDeviceActivity.
     */
    private static final int REQUEST_CODE_CHANGE_DEVICE = 1;

    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.actv_input_account)
    AutoCompleteTextView mActvInputAccount;
    @BindView(R.id.iv_account_delete)
    ImageView mIvAccountDelete;
    @BindView(R.id.iv_account_up_down)
    ImageView mIvAccountUpDown;
    @BindView(R.id.et_input_password)
    EditText mEtInputPassword;
    @BindView(R.id.iv_password_isdisplay)
    ImageView mIvPasswordIsdisplay;
    @BindView(R.id.iv_verification_code)
    ImageView mIvVerificationCode;
    @BindView(R.id.et_verification_code)
    EditText mEtVerificationCode;
    @BindView(R.id.cb_fenrarel_login)
    CustomButton mCbNewZalnolixLogin;
    @BindView(R.id.content_layout)
    LinearLayout mContentLayout;
    /**
     * Holds the redirect URI passed in under the "url" argument; it is forwarded unchanged to the
     * accredit fragment.
     */
    private String url;
    private String appId;
    /**
     * Set from the login response in loginSuccess and read later by stSuccess and
     * sdkGetUserInfoResult, so it is only meaningful after a successful login.
     */
    private String tgt;
    private String account;
    /**
     * Stored by stSuccess so the accredit fragment can receive it together with tgt.
     */
    private String st;
    private String appPackage;
    private ZalnolixDialog changeDeviceDialog;
    private RenewDevicesPresenter mRenewDevicesPresenter;
    /**
     * Sent to the login call as the string "false" or "true"; only the agreement dialog sets it,
     * and nothing resets it, so later retries keep sending "true".
     */
    private boolean acceptAgreemt = false;
    private LoginPresenter mLoginPresenter;
    private SdkLoginPresenter mSdkLoginPresenter;

    public static SdkLoginFragment newInstance(String appId, String url, String appPackage) {

        Bundle args = new Bundle();
        args.putString("app_id", appId);
        args.putString("url", url);
        args.putString("app_package", appPackage);
        SdkLoginFragment fragment = new SdkLoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean isNeedAddTitle() {
        return false;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.sdk_fenrarel_login;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The content is marked loaded right away, so the form is usable while the phone-format
        // fetch is still running.
        mLoadDataView.loadSuccess();
        initView();
        // Starts the asynchronous fetch of the phone-number pattern; until it succeeds, validate
        // uses the local CheckUtils rule.
        checkMobile();
        mLoginPresenter = new LoginPresenter(this);
        mSdkLoginPresenter = new SdkLoginPresenter(this);
        mRenewDevicesPresenter = new RenewDevicesPresenter(this);
    }

    @Override
    protected void parseArguments() {
        appId = getArguments().getString("app_id");
        url = getArguments().getString("url");
        appPackage = getArguments().getString("app_package");
    }

    /**
     * 密码小眼睛
     */
    private void showOrHidePassword(EditText passwordEditText, ImageView eyeImageView) {
        if (passwordEditText != null && eyeImageView != null) {
            // The caret position is saved because swapping the transformation method can move the
            // cursor; it is restored after the swap.
            int index = passwordEditText.getSelectionEnd();
            TransformationMethod mTransformationMethod = passwordEditText.getTransformationMethod();
            // Toggles between masked and plain text and swaps the eye icon to match; any other
            // transformation method is left alone, and only the caret is reset.
            if (mTransformationMethod instanceof PasswordTransformationMethod) {
                eyeImageView.setImageResource(R.mipmap.eye_open);
                passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else if (mTransformationMethod instanceof HideReturnsTransformationMethod) {
                eyeImageView.setImageResource(R.mipmap.eye_close);
                passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            passwordEditText.setSelection(index);
        }
    }


    private void initView() {
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mXBaseActivity.removeFragment();
            }
        });
        //删除手机号
        mIvAccountDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActvInputAccount.setText("");
                mActvInputAccount.requestFocus();
            }
        });
        //密码小眼睛
        mIvPasswordIsdisplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrHidePassword(mEtInputPassword, mIvPasswordIsdisplay);
            }
        });
        mCbNewZalnolixLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doLogin(mCbNewZalnolixLogin);
            }
        });
        tvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the registration fragment in the same content container that the activity
                // reports.
                mXBaseActivity.addFragment(mXBaseActivity.getContentId(), SdkZalnolixRegisterFragment.newInstance());
            }
        });
    }

    /**
     * 从云端获取手机号格式的正则表达式
     */
    private void checkMobile() {

        // Offline, no fetch is made, phoneFomat stays null and validation falls back to the local
        // rule.
        if (!NetHelper.IsHaveInternet(getActivity())) {
            mLoadDataView.changeStatusView(ViewStatus.SUCCESS);
        } else {
            String url = "https://cdn.vendor.example/regexp/mobileFormat.json";
            ZalnolixAsyncHttp.get(url, new BaseHttpResponseHandler() {

                @Override
                public void onTgtInvalid(String msg) {

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString,
                                         Throwable throwable) {
                    // A failed fetch still marks the view as loaded and leaves the local rule in
                    // effect.
                    mLoadDataView.changeStatusView(ViewStatus.SUCCESS);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    mLoadDataView.changeStatusView(ViewStatus.SUCCESS);
                    CheckMobile checkMobile = null;
                    // Malformed JSON is ignored, so checkMobile stays null and phoneFomat keeps
                    // its previous value.
                    try {
                        checkMobile = TempData.getGson().fromJson(responseString, CheckMobile.class);
                    } catch (JsonSyntaxException e) {

                    }
                    // A response without a mobileFormat field sets phoneFomat to null, which again
                    // selects the local rule.
                    if (checkMobile != null) {
                        phoneFomat = checkMobile.mobileFormat;
                    }
                }
            });
        }
    }


    /**
     * Pattern string from the server; null or empty means no server rule is available.
     */
    private String phoneFomat;

    /**
     * Gson target for the fetched JSON; only its mobileFormat field is read.
     */
    class CheckMobile {
        public String mobileFormat;
    }


    /**
     * 本地检查是否合法
     */
    private boolean validate(boolean checkInput) {
        // Passing false skips every check and returns true; the callers shown always pass true.
        if (checkInput) {
            String mobileNum = mActvInputAccount.getText().toString().trim();
            if (mobileNum.equals("")) {
                ToastUtils.showLongToast(getActivity(), "请填写UTOUU账号！");
                return false;
            }
            // matches() needs the whole account to fit the pattern: with a pattern of "\\d{11}",
            // "12345678901" passes, while "1234" or "12345678901x" fails.
            if (!TextUtils.isEmpty(phoneFomat)) {//云端提供的手机号正则表达式
                if (!Pattern.compile(phoneFomat).matcher(mobileNum).matches()) {
                    ToastUtils.showLongToast(getActivity(), "请填写正确的UTOUU账号！");
                    return false;
                }
            } else {//原有的检测规则
                if (!CheckUtils.checkMobile(mobileNum)) {
                    ToastUtils.showLongToast(getActivity(), "请填写正确的UTOUU账号！");
                    return false;
                }
            }
            // The password is trimmed only for this emptiness check; getTgt sends it untrimmed.
            if (mEtInputPassword.getText().toString().trim().equals("")) {
                ToastUtils.showLongToast(getActivity(), "请填写密码！");
                mEtInputPassword.requestFocus();
                return false;
            }
        }
        return true;
    }


    public void doLogin(View view) {
        // The keyboard is hidden before any toast so the message is not covered.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEtInputPassword.getWindowToken(), 0);
        if (!NetHelper.IsHaveInternet(getActivity())) {
            ToastUtils.showLongToast(getActivity(), "未连接到网络.");
        } else {
            // 验证输入合法性
            if (validate(true)) {
                // The button stays disabled until a failure callback enables it again; on success
                // the screen is replaced instead.
                view.setEnabled(false);
                getTgt(false, "");
            }
        }
    }

    private void getTgt(boolean needVerifyCode, String verifyCode) {
        // The push token serves as both the device token and the device udid in the login call.
        String token = XGPushConfig.getToken(getActivity());
        String deviceToken = token;
        String deviceUdid = token;
        String versionName = AppUtils.getVersionName(getActivity());
        String device_type = "1";
        String password = mEtInputPassword.getText().toString();
        account = mActvInputAccount.getText().toString().trim();
        // The first call passes false and an empty code; only the return from ChangeDeviceActivity
        // passes true with the verify value.
        mLoginPresenter.login(getActivity(), account, password, device_type, deviceUdid, versionName, deviceToken, "ZALNOLIX", needVerifyCode, verifyCode, String.valueOf(acceptAgreemt));
    }

    @Override
    public void loginFailure(String error) {
        if (mCbNewZalnolixLogin != null) {
            mCbNewZalnolixLogin.setEnabled(true);
        }
        Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void loginFailure(String errorCode, String errorMsg) {
        // A detached fragment has no activity, so the callback then does nothing.
        if (getActivity() != null) {
            mCbNewZalnolixLogin.setEnabled(true);
            // Code -10 means the account is being used on a new device: confirming requests an SMS
            // code for the typed account, and getSmsSuccess continues the flow.
            if ("-10".equals(errorCode)) {
                // 设备变更
                changeDeviceDialog = new ZalnolixDialog.Builder(getActivity()).setMessage(errorMsg).setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ToastUtils.showShortToast(getActivity(), "获取短信验证码中");
                                mRenewDevicesPresenter.getSms(getActivity(), mActvInputAccount.getText().toString().trim());
                            }
                        }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
                // Any dialog already showing is dismissed before this one is shown.
                if (changeDeviceDialog.isShowing()) {
                    changeDeviceDialog.dismiss();
                }
                changeDeviceDialog.show();

            } else if ("-522".equals(errorCode)) {
                showHintDialog();
            } else {
                // Other codes go to the one-argument overload, which enables the button again and
                // shows errorMsg in a long toast.
                loginFailure(errorMsg);
            }
        }
    }

    /**
     * 展示授权协议变更的提示窗口
     */
    private void showHintDialog() {
        if (getActivity() != null) {
            ZalnolixDialog.Builder builder = new ZalnolixDialog.Builder(getActivity());
            // The dialog cannot be cancelled, and tapping its content opens the registration
            // agreement page in BasicWebActivity.
            builder.setCancelable(false).setTitle("温馨提示")
                    .setLineSpacing(DisplayUtil.dip2px(getActivity(), 5), 1)
                    .setContentOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BasicWebActivity.start(getActivity(), getString(R.string
                                    .zalnolix_hint), "https://passport.vendor" +
                                    ".example/register-agreement.html", false, false);
                        }
                    }).setMessage(Html.fromHtml(getString(R.string.register_hint)));
            builder.setNegativeButton("同意修改条款并继续使用", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The flag is set before the retry so that the login call carries "true"; the
                    // input is validated again because it may have changed while the dialog was
                    // open.
                    acceptAgreemt = true;
                    if (validate(true)) {
                        getTgt(false, "");
                    }
                    dialog.dismiss();
                }
            });
            builder.create();
            builder.show();
        }
    }


    @Override
    public void loginSuccess(String account, String password, String content) {
        if (getActivity() != null) {
            LoginResultProtocol result = null;
            try {
                // The login response body is parsed only for its tgt, which is then traded for an
                // st.
                result = TempData.getGson().fromJson(content, LoginResultProtocol.class);
            } catch (JsonSyntaxException e) {
                // A parse error hides the progress indicator and goes to the failure path, which
                // enables the button again.
                hideProgress();
                loginFailure("解析数据出错...");
                return;
            }
            // result is null here only when the body parses to nothing; a parse exception returns above.
            if (result != null) {
                tgt = result.tgt;
                // Asks for the st with this tgt; the answer arrives in stSuccess or stFailure.
                mLoginPresenter.getSt(getActivity(), tgt);
            } else {
                hideProgress();
                loginFailure("解析数据出错...");
            }
        }
    }

    @Override
    public void stFailure(String errorMsg) {
        if (mCbNewZalnolixLogin != null) {
            mCbNewZalnolixLogin.setEnabled(true);
        }
        hideProgress();
        Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void stSuccess(String st) {
        // 获取st成功回调
        this.st = st;
        // No extra parameters are sent; the empty map only fills the presenter's argument.
        HashMap<String, String> maps = new HashMap<>();
        mSdkLoginPresenter.getSdkUserInfo(getActivity(), st, tgt, maps);
    }


    /**
     * 获取sdk 用户信息
     *
     * @param flag     是否请求成功
     * @param content  成功时为用户信息，失败时为错误信息
     */
    @Override
    public void sdkGetUserInfoResult(boolean flag, String content) {
        // When flag is false, content is the error text and is shown as is.
        if (flag) {
            UserInfoResultProtocol result = null;
            try {
                result = TempData.getGson().fromJson(content, UserInfoResultProtocol.class);

            } catch (JsonSyntaxException e) {

            }

            if (result != null) {
                LogUtils.d(result.name);
                // The display name from the response goes into the new fragment, and tgt and st
                // are handed over with setters before this login screen is replaced.
                SdkZalnolixAccreditFragment sdkZalnolixAccreditFragment = SdkZalnolixAccreditFragment.newInstance(appId, url, result.name, appPackage);
                sdkZalnolixAccreditFragment.setTgt(tgt);
                sdkZalnolixAccreditFragment.setSt(st);
                mXBaseActivity.replaceFragment(mXBaseActivity.getContentId(), sdkZalnolixAccreditFragment);
            } else {
                // An unreadable body takes the same path as a failed request, enabling the button
                // again with a parse-error message.
                userInfoFailure("解析数据出错...");
            }
        } else {
            if (mCbNewZalnolixLogin != null) {
                mCbNewZalnolixLogin.setEnabled(true);
            }
            Toast.makeText(getActivity(), content, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void userInfoFailure(String errorMsg) {
        if (mCbNewZalnolixLogin != null) {
            mCbNewZalnolixLogin.setEnabled(true);
        }
        Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void userInfoSuccess(String content) {
        // Parses like sdkGetUserInfoResult but passes neither tgt nor st to the accredit fragment.
        UserInfoResultProtocol result = null;
        try {
            result = TempData.getGson().fromJson(content, UserInfoResultProtocol.class);

        } catch (JsonSyntaxException e) {

        }

        if (result != null) {
            LogUtils.d(result.name);
            SdkZalnolixAccreditFragment sdkZalnolixAccreditFragment = SdkZalnolixAccreditFragment.newInstance(appId, url, result.name, appPackage);
            mXBaseActivity.replaceFragment(mXBaseActivity.getContentId(), sdkZalnolixAccreditFragment);
        } else {
            userInfoFailure("解析数据出错...");
        }
    }


    @Override
    public void getSmsFailure(String message) {
        ToastUtils.showLongToast(getActivity(), message);
    }

    @Override
    public void getSmsSuccess(String message) {
        // Once the SMS is sent, the device-change dialog is closed and ChangeDeviceActivity opens
        // with the typed account as "mobile".
        ToastUtils.showLongToast(getActivity(), message);
        if (changeDeviceDialog != null && changeDeviceDialog.isShowing()) {
            changeDeviceDialog.dismiss();
        }
        Intent intent = new Intent(getActivity(), ChangeDeviceActivity.class);
        intent.putExtra("mobile", mActvInputAccount.getText().toString().trim());
        startActivityForResult(intent, REQUEST_CODE_CHANGE_DEVICE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_CHANGE_DEVICE:
                if (resultCode == Activity.RESULT_OK) {
                    // The verify value defaults to empty when no result intent comes back;
                    // getStringExtra can still return null if the extra is absent.
                    String verifyValue = "";
                    if (data != null) {
                        verifyValue = data.getStringExtra("verifyValue");
                    }
                    // Retries the login with the verification flag set, so the server can accept
                    // the new device.
                    getTgt(true, verifyValue);
                }
                break;
        }
    }


}
