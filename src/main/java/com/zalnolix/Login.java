/*
 * Drives the account login screen: it checks the device, validates the typed account and password,
 * and then chains three presenter requests. The first returns a tgt, the second exchanges it for
 * an st, and the third loads the user profile before moving to the next screen. Each reply arrives
 * through a LoginView callback, which saves values to preferences and starts the next request;
 * plain failures clear the password field and the saved user info. Error codes from the first
 * request lead to a device change by SMS code, account binding after QQ or WEIXIN sign-in, or an
 * agreement prompt that repeats the same kind of login.
 */
package com.zalnolix;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.fenrarel.AccountBindActivity;
import com.fenrarel.BasicWebActivity;
import com.fenrarel.ChangeDeviceActivity;
import com.fenrarel.RetrieveActivity;
import com.fenrarel.ZalnolixMainActivity;
import com.fenrarel.presenter.RenewDevicesPresenter;
import com.fenrarel.presenter.view.IRenewDevices;
import com.fenrarel.reward_task.TaskDetailsActivity;
import com.fenrarel.reward_task.TaskIndexActivity;
import com.fenrarel.utils.DisplayUtil;
import com.fenrarel.utils.ZalnolixUtil;
import com.fenrarel.view.ZalnolixDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.android.tpush.XGPushConfig;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zalnolix.adapter.AutoTextViewAdapter;
import com.zalnolix.db.DbService;
import com.zalnolix.entity.Account;
import com.zalnolix.entity.ViewStatus;
import com.zalnolix.eventbus.EventBusUtils;
import com.zalnolix.presenter.LoginPresenter;
import com.zalnolix.presenter.view.LoginView;
import com.zalnolix.protocol.LoginResultProtocol;
import com.zalnolix.protocol.UserInfoResultProtocol;
import com.zalnolix.util.AppUtils;
import com.zalnolix.util.CheckUtils;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.ZalnolixDataUtils;
import com.zalnolix.util.http.BaseHttpResponseHandler;
import com.zalnolix.util.http.ZalnolixAsyncHttp;
import com.zalnolix.view.CustomButton;
import com.zalnolix.view.LoadDataView;
import com.zalnolix.view.RoundImageView;
import com.zalnolix.view.ZalnolixTextWatcher;
import com.zalnolix.widget.LoadingProgress;

import cz.msebera.android.httpclient.Header;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 流程
 * 1.获取tgt
 * 2.获取st
 * 3.获取用户信息
 *
 */
public class Login extends BaseActivity implements LoginView, IRenewDevices, View.OnClickListener {

    /**
     * Sends the login, st and user-info requests, and its results come back through the LoginView
     * callbacks of this activity.
     */
    private LoginPresenter mLoginPresenter;
    /**
     * Requests the SMS code for the device-change flow, and its replies arrive at getSmsSuccess or
     * getSmsFailure.
     */
    private RenewDevicesPresenter mRenewDevicesPresenter;

    /**
     * Read once in onCreate. An empty value stops register, forgetPwd and every validate call, and
     * the emulator checks also test it.
     */
    private String mImei;
    private AutoCompleteTextView mInputAccountACTV;
    private EditText mInputPasswordET;
    private EditText mVerificationCodeET;
    private CustomButton mNewZalnolixLoginCB; // 登录按钮
    private ImageView mLoginLogoIV;
    private ImageView mAccountDeleteIV, mPasswordIsdisplayIV;
    private RoundImageView mLoginUserPhoto; // 用户头像
    private ImageView mLoginBgDownIV;
    private RelativeLayout mLoginLogoRL;

    private AutoTextViewAdapter mAdapter;
    private static String[] AUTO_NUMS;
    /**
     * Held in a field so that getSmsSuccess can close the device-change dialog once the SMS
     * request succeeds.
     */
    private Dialog changeDeviceDialog = null;
    private Dialog bindAccountDialog = null;
    /**
     * Request codes for startActivityForResult, and onActivityResult switches on them. Codes 2 and
     * 3 share one branch, which resumes third-party login.
     */
    private static final int REQUEST_CODE_CHANGE_DEVICE = 1;
    private static final int REQUEST_CODE_BIND_ACCOUNT = 2;
    private static final int REQUEST_CODE_REGISTER_ACCOUNT_AND_BIND = 3;
    private static final int REQUEST_CODE_REGISTER_ACCOUNT = 4;

    /**
     * Created only when a QQ or WEIXIN sign-in starts, so it stays null for pure password logins.
     */
    private UMShareAPI umShareAPI;

    /**
     * Third-party credentials saved by CustomUMAuthListener. toActivity passes them to the bind
     * and register screens, and the agreement dialog reuses them to retry.
     */
    private String accessToken;
    private String unionId = "";
    private String openId;
    /**
     * Set to 1 for QQ and 2 for WEIXIN by the auth listener. The agreement retry requires a value
     * above zero, so the default 0 means no sign-in has completed.
     */
    private int openType;
    /**
     * Sent as the text true or false with every login request. It turns true only through the
     * agreement dialog's accept button and then stays true for the life of this activity.
     */
    private boolean acceptAgreemt = false; //是否同意修改用户协议
    /**
     * Set by whichever getTgt overload ran last, and read by the agreement dialog to repeat that
     * same kind of login.
     */
    private int defaultOrQqOrWeiXin = 1;//默认或qq或微信，1默认，2qq，3 微信
    /**
     * Read from the launching Intent in onResume. After login, 2 routes to task details, 1 routes
     * to the task index, and any other value, including the default -1, routes to the main screen.
     */
    private int from = -1;
    private LoadDataView loadDataView;
    /**
     * Pattern fetched in checkMobile. While it is null or empty, validate falls back to
     * CheckUtils.checkMobile.
     */
    private String phoneFomat;
    /**
     * Extras for the from == 2 route. They are copied from the launching Intent in onResume and
     * handed on to TaskDetailsActivity.
     */
    private String mQuestionId;
    private String thePreviousUserid;
    private boolean htmlRelayVaule;
    /**
     * Created lazily by qqLogin or weixinLogin and also placed in Config.dialog. onDestroy
     * dismisses it and clears both references.
     */
    private LoadingProgress shareLoadingProgress;
    /**
     * Last account used. initData loads it from preferences, the password getTgt replaces it with
     * the trimmed input, and userInfoSuccess uses it as the key suffix for the saved photo.
     */
    private String account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fenrarel_login);

        // The retry handler is empty. The status view goes to START in onCreate and back to
        // SUCCESS when checkMobile finishes.
        loadDataView = ZalnolixUtil.initLoadDataView(this, findViewById(R.id.content_layout), new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        mLoginPresenter = new LoginPresenter(this);
        mRenewDevicesPresenter = new RenewDevicesPresenter(this);
        // Read before initViews and initData, so the IMEI checks in validate, register and
        // forgetPwd have a value.
        mImei = AppUtils.getIMEI(this);
        initViews();
        initData();

        // Covers the form until checkMobile ends. Its no-network, success and failure paths all
        // set SUCCESS again.
        loadDataView.changeStatusView(ViewStatus.START);
        checkMobile();
    }

    /**
     * Loads the account pattern used by validate. With no network it skips the request and leaves
     * phoneFomat null, so the built-in check is used.
     */
    private void checkMobile() {
        if (!NetHelper.IsHaveInternet(this)) {
            loadDataView.changeStatusView(ViewStatus.SUCCESS);
        } else {
            ZalnolixAsyncHttp.get("http://cdn.app.example/regexp/mobileFormat.json", new BaseHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, String response) {
                    // The form is revealed first, so a malformed body still leaves the screen
                    // usable.
                    loadDataView.changeStatusView(ViewStatus.SUCCESS);
                    CheckMobile checkMobile = null;
                    // Bad JSON is swallowed and leaves checkMobile null, so the fallback validator
                    // stays in use. A body without mobileFormat sets phoneFomat to null and has
                    // the same effect.
                    try {
                        checkMobile = TempData.getGson().fromJson(response, CheckMobile.class);
                    } catch (JsonSyntaxException e) {
                    }
                    if (null != checkMobile) {
                        phoneFomat = checkMobile.mobileFormat;
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                    // A failed fetch only reveals the form, and phoneFomat keeps whatever value it
                    // had.
                    loadDataView.changeStatusView(ViewStatus.SUCCESS);
                }

                @Override
                public void onTgtInvalid(String errorCode) {

                }
            });
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        mLoginLogoRL = (RelativeLayout) findViewById(R.id.rl_login_logo);
        mLoginUserPhoto = (RoundImageView) findViewById(R.id.iv_fenrarel_login_user_photo);
        mAccountDeleteIV = (ImageView) findViewById(R.id.iv_account_delete);
        // Hidden until the account field has text. The two listeners below and onResume keep its
        // visibility in step with the field.
        mAccountDeleteIV.setVisibility(View.INVISIBLE);
        mPasswordIsdisplayIV = (ImageView) findViewById(R.id.iv_password_isdisplay);
        mLoginLogoIV = (ImageView) findViewById(R.id.iv_fenrarel_login_logo);
        mLoginBgDownIV = (ImageView) findViewById(R.id.iv_fenrarel_login_bg_down);
        mVerificationCodeET = (EditText) findViewById(R.id.et_verification_code);
        mInputAccountACTV = (AutoCompleteTextView) findViewById(R.id.actv_input_account);
        mInputPasswordET = (EditText) findViewById(R.id.et_input_password);
        mNewZalnolixLoginCB = (CustomButton) findViewById(R.id.cb_fenrarel_login);

        mAccountDeleteIV.setOnClickListener(this);
        mPasswordIsdisplayIV.setOnClickListener(this);

        // Each edit looks up the cached photo for the exact text typed, so typing a remembered
        // account name brings its avatar back.
        mInputAccountACTV.addTextChangedListener(new ZalnolixTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();
                // 设置头像
                showUserPhoto(input);
            }
        });
        // Shows the clear button only while the field is focused and not blank. For example,
        // focusing a field holding abc shows it, and leaving the field hides it.
        mInputAccountACTV.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String accountsVaule = mInputAccountACTV.getText().toString().trim();
                if (hasFocus && !TextUtils.isEmpty(accountsVaule)) {
                    mAccountDeleteIV.setVisibility(View.VISIBLE);
                } else {
                    mAccountDeleteIV.setVisibility(View.INVISIBLE);
                }
            }
        });
        // A second watcher that tracks only emptiness, so the clear button appears while typing
        // whatever the focus is.
        mInputAccountACTV.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String accountsVaule = mInputAccountACTV.getText().toString().trim();
                if (TextUtils.isEmpty(accountsVaule)) {
                    mAccountDeleteIV.setVisibility(View.INVISIBLE);
                } else {
                    mAccountDeleteIV.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initData() {
        // A remembered account switches the header to the avatar layout and prefills the field,
        // which also fires the photo watcher. With no remembered account the logo layout stays.
        account = PreferenceUtils.getPrefString(this, "basic_account_name", "");
        if (TextUtils.isEmpty(account)) {
            mLoginLogoRL.setBackgroundResource(R.color.fenrarel_login_logo_bg);
            mLoginBgDownIV.setVisibility(View.VISIBLE);
        } else {
            mLoginLogoRL.setBackgroundResource(R.color.fenrarel_bg_color1);
            mLoginLogoIV.setVisibility(View.INVISIBLE);
            mLoginUserPhoto.setVisibility(View.VISIBLE);
            mLoginBgDownIV.setVisibility(View.INVISIBLE);
            mInputAccountACTV.setText(account);

            // The account is already known, so the cursor goes straight to the password.
            mInputPasswordET.requestFocus();
        }

        mInputPasswordET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard Done action behaves like the login button, including its network
                // and input checks.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    doLogin(mNewZalnolixLoginCB);
                }
                // Returns true for every action, so the field consumes all IME actions, not only
                // Done.
                return true;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Third-party auth results must reach the share API. It is null until qqLogin or
        // weixinLogin has run.
        if (umShareAPI != null) {
            umShareAPI.onActivityResult(requestCode, resultCode, data);
        }
        switch (requestCode) {
            // When ChangeDeviceActivity returns RESULT_OK, the password login is repeated with
            // confirmChange true and the returned code, or with an empty code if no data came
            // back.
            case REQUEST_CODE_CHANGE_DEVICE:
                if (resultCode == RESULT_OK) {
                    String verifyValue = "";
                    if (data != null) {
                        verifyValue = data.getStringExtra("verifyValue");
                    }
                    getTgt(true, verifyValue);
                }
                break;
            // When binding or register-and-bind finishes, the third-party login is retried with
            // the credentials the screen returned, and openType defaults to 1. This path always
            // uses the four-argument getTgt, so it sets defaultOrQqOrWeiXin to 3.
            case REQUEST_CODE_BIND_ACCOUNT:
            case REQUEST_CODE_REGISTER_ACCOUNT_AND_BIND:
                if (resultCode == RESULT_OK) {
                    if (null != data && null != data.getExtras()) {
                        Bundle dataExtras = data.getExtras();
                        String tempOpenId = dataExtras.getString("openId", "");
                        String tempUnionId = dataExtras.getString("unionId", "");
                        String tempAccessToken = dataExtras.getString("accessToken", "");
                        int tempOpenType = dataExtras.getInt("openType", 1);
                        getTgt(tempOpenId, tempUnionId, tempAccessToken, tempOpenType);
                    }
                }
                break;
            // Plain registration returns the new mobile number, which goes into the account field.
            // The user still has to type the password.
            case REQUEST_CODE_REGISTER_ACCOUNT:
                if (resultCode == RESULT_OK) {
                    if (null != data) {
                        String tempMobile = data.getStringExtra("mobile");
                        if (!TextUtils.isEmpty(tempMobile)) {
                            mInputAccountACTV.setText(tempMobile);
                        }
                    }
                }
                break;
        }
    }

    /**
     * 获取tgt
     */
    private void getTgt(boolean confirmChange, String confirmCode) {

        // Password login entry, reached from doLogin, the device-change result and the agreement
        // retry. It does no validation itself, so callers check first. The push token serves as
        // both the device token and the device UDID.
        String token = XGPushConfig.getToken(this);

        String deviceToken = token;
        String deviceUdid = token;
        String version = AppUtils.getVersionName(this);
        String deviceType = "1";

        String password = mInputPasswordET.getText().toString();
        // The field is read again and trimmed, so loginSuccess and the photo key use exactly the
        // account that was sent.
        account = mInputAccountACTV.getText().toString().trim();
        // Marks this as a password login, so a -522 reply retries this overload.
        defaultOrQqOrWeiXin = 1;

        mLoginPresenter.login(this, account, password, deviceType, deviceUdid, version, deviceToken, "ZALNOLIX", confirmChange, confirmCode,String.valueOf(acceptAgreemt));
    }

    /**
     * QQ login. validate(false) checks only the device because there is no typed account, and the
     * unionId argument is sent as an empty string.
     */
    private void getTgt(String openId, String accessToken, int openType) {
        if (validate(false)) {
            String token = XGPushConfig.getToken(this);
            String deviceToken = token;
            String version = AppUtils.getVersionName(this);
            String deviceUdid = token;
            String deviceType = "1";
            // The value 2 lets the agreement retry call this overload again.
            defaultOrQqOrWeiXin = 2;
            mLoginPresenter.loginQqOrWeiXin(this, deviceType, deviceUdid, version, deviceToken, "ZALNOLIX", false, "", accessToken, openId, "",
                    openType,String.valueOf(acceptAgreemt));
        }
    }

    /**
     * WEIXIN login, also used for results from the bind screens. It matches the QQ overload except
     * that it passes unionId through and sets defaultOrQqOrWeiXin to 3.
     */
    private void getTgt(String openId, String unionId, String accessToken, int openType) {
        if (validate(false)) {
            String token = XGPushConfig.getToken(this);
            String deviceToken = token;
            String version = AppUtils.getVersionName(this);
            String deviceUdid = token;
            String deviceType = "1";
            defaultOrQqOrWeiXin = 3;
            mLoginPresenter.loginQqOrWeiXin(this, deviceType, deviceUdid, version, deviceToken, "ZALNOLIX", false, "", accessToken, openId, unionId,
                    openType,String.valueOf(acceptAgreemt));
        }
    }

    /**
     * Disables the login button while a request runs, so it cannot be sent twice. hideProgress
     * enables it again.
     */
    @Override
    public void showProgress() {
        if (mNewZalnolixLoginCB != null) {
            mNewZalnolixLoginCB.setEnabled(false);
        }
        dialogShow();
    }

    @Override
    public void hideProgress() {
        if (mNewZalnolixLoginCB != null) {
            mNewZalnolixLoginCB.setEnabled(true);
        }
        dialogDismiss();
    }

    /**
     * Shows the message, then clears the password field and the saved user info through loginOut.
     */
    @Override
    public void loginFailure(String errorMsg) {
        Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_LONG).show();
        loginOut();
    }

    @Override
    public void loginFailure(String errCode, String errorMsg) {
        // -10 asks for a device change: OK requests an SMS code for the typed account, and
        // getSmsSuccess then opens ChangeDeviceActivity. -11 offers a new registration or a bind
        // to an existing account. -522 shows the agreement prompt. Any other code is handled as a
        // plain failure.
        if ("-10".equals(errCode)) {
            changeDeviceDialog = new ZalnolixDialog.Builder(this)
                    .setMessage(errorMsg)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ToastUtils.showShortToast(Login.this, "获取短信验证码中");
                            mRenewDevicesPresenter.getSms(Login.this, mInputAccountACTV.getText().toString().trim());
                        }
                    }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            if (changeDeviceDialog.isShowing()) {
                changeDeviceDialog.dismiss();
            }
            changeDeviceDialog.show();

        } else if ("-11".equals(errCode)) {

            // Both buttons start a screen for a result through toActivity. The third-party
            // credentials travel with it and come back to onActivityResult.
            bindAccountDialog = new ZalnolixDialog.Builder(this).setMessage(errorMsg).setPositiveButton("新注册", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent intent = new Intent(Login.this, RegisterAccountActivity.class);
                    toActivity(intent, REQUEST_CODE_REGISTER_ACCOUNT_AND_BIND);
                }
            }).setNegativeButton("已有账号", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent intent = new Intent(Login.this, AccountBindActivity.class);
                    toActivity(intent, REQUEST_CODE_BIND_ACCOUNT);
                }
            }).create();
            if (bindAccountDialog.isShowing()) {
                bindAccountDialog.dismiss();
            }
            bindAccountDialog.show();
        } else if ("-522".equals(errCode)) {
            showHintDialog();
        } else {
            loginFailure(errorMsg);
        }
    }

    /**
     * Bundles the stored third-party fields with a fixed title. If no sign-in ran, openId and
     * accessToken are null and openType is 0.
     */
    private void toActivity(Intent intent, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("openId", openId);
        bundle.putString("unionId", unionId);
        bundle.putInt("openType", openType);
        bundle.putString("accessToken", accessToken);
        bundle.putString("title", "手机绑定");
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Result of the first request. A parse error, a null result, a blank tgt or any exception
     * while saving hides progress and fails with the same message. On success the tgt is stored,
     * the account name is saved (the server username wins over the typed one), and the chain moves
     * on to getSt.
     */
    @Override
    public void loginSuccess(String account, String password, String loginResult) {
        LoginResultProtocol result = null;
        try {
            result = TempData.getGson().fromJson(loginResult, LoginResultProtocol.class);
        } catch (JsonSyntaxException e) {
            hideProgress();
            loginFailure("解析数据出错...");
            return;
        }

        if (result != null) {
            String resultTgt = result.tgt;
            UserInfoResultProtocol userEntity = null;
            try {
                // The nested user field is parsed separately. If it fails, the user id is simply
                // not saved and login carries on.
                userEntity = TempData.getGson().fromJson(result.user, UserInfoResultProtocol.class);
            } catch (Exception e) {

            }
            try {
                if (userEntity != null) {
                    PreferenceUtils.setPrefLong(this, "basic_user_id_new", userEntity.id);
                }
                PreferenceUtils.setPrefString(this, "basic_tgt", result.tgt);
                if (resultTgt != null && resultTgt.trim().length() > 0) {
                    if (TextUtils.isEmpty(result.username)) {
                        PreferenceUtils.setPrefString(this, "basic_account_name", account);
                    } else {
                        PreferenceUtils.setPrefString(this, "basic_account_name", result.username);
                    }
                    // Any saved password is removed, and the account row is stored with an empty
                    // password, so only the name is remembered.
                    PreferenceUtils.remove(this, "basic_account_password");

                    Account user = new Account();
                    user.setUsername(account);
                    user.setPassword("");

                    DbService.getInstance(this.getApplicationContext()).insert(user);

                    // 获取ST
                    mLoginPresenter.getSt(this, resultTgt);
                } else {
                    hideProgress();
                    loginFailure("解析数据出错...");
                }
            } catch (Exception e) {
                hideProgress();
                loginFailure("解析数据出错...");
            }
        } else {
            hideProgress();
            loginFailure("解析数据出错...");
        }
    }

    /**
     * Second request: the st is saved, then user info is requested with an empty parameter map.
     */
    @Override
    public void stSuccess(String resultST) {
        // 获取st成功保存
        PreferenceUtils.setPrefString(this, "basic_st", resultST);

        HashMap<String, String> params = new HashMap<String, String>();

        mLoginPresenter.getUserInfo(this, resultST, params);
    }

    @Override
    public void stFailure(String errorMsg) {
        Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_LONG).show();
        loginOut();
    }

    /**
     * Last request. A parsed profile is saved, the login flag is set, the photo is cached, and the
     * password is cleared before routing by from. For example, from 2 opens task details with the
     * extras read in onResume.
     */
    @Override
    public void userInfoSuccess(String userInfoResult) {
        UserInfoResultProtocol result = null;
        try {
            result = TempData.getGson().fromJson(userInfoResult, UserInfoResultProtocol.class);
        } catch (JsonSyntaxException e) {

        }
        if (result != null) {
            // 保存用户信息
            ZalnolixDataUtils.saveUserInfo(this, result);

            PreferenceUtils.setPrefBoolean(this, "loginmain_flag", true);
            if (result.photo != null) {
                // The key matches the one showUserPhoto builds from the typed text, so the avatar
                // shows the next time this account is entered.
                PreferenceUtils.setPrefString(this, "basic_user_photo" + account, result.photo);
            }
            EventBusUtils.noticeExit();
            mInputPasswordET.setText("");
            if (from == 2) {
                Intent intent = new Intent(this, TaskDetailsActivity.class);
                intent.putExtra("htmlRelayVaule", htmlRelayVaule);
                intent.putExtra("id", mQuestionId);
                intent.putExtra("thePreviousUserid", thePreviousUserid);
                startActivity(intent);
            } else if (from == 1) {
                startActivity(new Intent(Login.this, TaskIndexActivity.class));
            } else {
                startActivity(new Intent(Login.this, ZalnolixMainActivity.class));
            }
        } else {
            // A null or unparseable body goes to userInfoFailure, which clears the saved user
            // info.
            userInfoFailure("解析数据出错...");
        }
    }


    @Override
    public void userInfoFailure(String errorMsg) {
        Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_LONG).show();
        loginOut();
    }

    @Override
    public void tgtInvalid(String errorMsg) {

    }

    /**
     * 触发登录按钮
     *
     * @param v
     */
    public void doLogin(View v) {
        // The network is checked before validation. The view passed in is disabled and stays
        // disabled until hideProgress runs.
        if (!NetHelper.IsHaveInternet(this)) {
            ToastUtils.showLongToast(this, "未连接到网络.");
            return;
        }
        if (validate(true)) {
            v.setEnabled(false);
            getTgt(false, "");
        }
    }

    /**
     * Shared cleanup for failures. The account text is kept, so the user can retry.
     */
    private void loginOut() {
        if (mInputPasswordET != null) {
            mInputPasswordET.setText("");
        }
        ZalnolixDataUtils.removeUserInfo(this);
    }

    /**
     * 注册
     *
     * @param v
     */
    public void register(View v) {
        // The IMEI and emulator checks are repeated here because registration does not go through
        // validate.
        if ("".equals(mImei)) {
            ToastUtils.showLongToast(this, "无法识别手机身份，请不要禁用读取IMEI码的权限");
            return;
        }

        if (ZalnolixApplication.checkimeisame(mImei) || ZalnolixApplication.checkisVirtualDevice()) {
            ToastUtils.showLongToast(this, "请使用真实设备！");
            return;
        }
        Intent intent = new Intent(getApplicationContext(), RegisterAccountActivity.class);
        startActivityForResult(intent, REQUEST_CODE_REGISTER_ACCOUNT);
    }

    /**
     * 忘记密码
     *
     * @param view
     */
    public void forgetPwd(View view) {
        if ("".equals(mImei)) {
            ToastUtils.showLongToast(this, "无法识别手机身份，请不要禁用读取IMEI码的权限");
            return;
        }

        // 判断是否是模拟器
        if (ZalnolixApplication.checkimeisame(mImei) || ZalnolixApplication.checkisVirtualDevice()) {
            ToastUtils.showLongToast(this, "请使用真实设备！");
            return;
        }

        Intent intent = new Intent(this, RetrieveActivity.class);
        startActivity(intent);
    }

    /**
     * Device checks always run, and checkInput false skips the account and password checks for QQ
     * and WEIXIN login. The account must match the fetched pattern as a whole, or pass
     * CheckUtils.checkMobile when no pattern loaded. Only the first failing message is shown
     * before returning false.
     */
    private boolean validate(boolean checkInput) {
        if ("".equals(mImei)) {
            ToastUtils.showLongToast(this, "无法识别手机身份，请不要禁用读取IMEI码的权限");
            return false;
        }

        // 判断是否是模拟器
        if (ZalnolixApplication.checkimeisame(mImei) || ZalnolixApplication.checkisVirtualDevice()) {
            ToastUtils.showLongToast(this, "请使用真实设备！");
            return false;
        }

        if (checkInput) {
            String mobileNum = mInputAccountACTV.getText().toString().trim();
            if (mobileNum.equals("")) {
                ToastUtils.showLongToast(this, "请填写UTOUU账号！");
                return false;
            }

            if (!TextUtils.isEmpty(phoneFomat)) {
                if (!Pattern.compile(phoneFomat).matcher(mobileNum).matches()) {
                    ToastUtils.showLongToast(this, "请填写正确的UTOUU账号！");
                    return false;
                }
            } else {
                if (CheckUtils.checkMobile(mobileNum) == false) {
                    ToastUtils.showLongToast(this, "请填写正确的UTOUU账号！");
                    return false;
                }
            }

            // The password is trimmed before the check, so a password of only spaces counts as
            // empty and focus moves to the field.
            if (mInputPasswordET.getText().toString().trim().equals("")) {
                ToastUtils.showLongToast(this, "请填写密码！");
                mInputPasswordET.requestFocus();
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the DbService instance taken from the application context when this screen ends.
        DbService.getInstance(this.getApplicationContext()).close();
        // Clears the static dialog reference set by qqLogin and weixinLogin, so it no longer
        // points at this finished activity.
        Config.dialog = null;
        if (shareLoadingProgress != null) {
            if (shareLoadingProgress.isShowing()) {
                shareLoadingProgress.dismiss();
            }
            shareLoadingProgress = null;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getIntent() != null) {
            // Read on each resume. A missing extra gives -1, which routes to the main screen after
            // login.
            from = getIntent().getIntExtra("from", -1);
            if (from == 2) {
                htmlRelayVaule = getIntent().getBooleanExtra("htmlRelayVaule", false);
                // Empty or absent extras are stored as empty strings, never null.
                mQuestionId = TextUtils.isEmpty(getIntent().getStringExtra("mQuestionId")) ? "" : getIntent().getStringExtra("mQuestionId");
                thePreviousUserid = TextUtils.isEmpty(getIntent().getStringExtra("thePreviousUserid")) ? "" : getIntent().getStringExtra("thePreviousUserid");
            } else if (from == 1) {
            }
        }
        // Without focus the clear button is removed from the layout with GONE, unlike the
        // INVISIBLE used by the listeners.
        boolean hasFocus = mInputAccountACTV.hasFocus();
        if (!hasFocus) {
            mAccountDeleteIV.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 显示错误信息
     *
     * @param msg
     */
    public void showDialog(String msg) {
        View layout_message = getLayoutInflater().inflate(R.layout.my_dialog_message, null);
        TextView message = (TextView) layout_message.findViewById(R.id.dialog_message);
        message.setText(msg);
        Dialog dialog = new AlertDialog.Builder(this).setView(layout_message).setCancelable(false).setPositiveButton("确定", null).create();
        dialog.show();
    }

    /**
     * 执行qq登录授权
     *
     * @param v
     */
    public void qqLogin(View v) {
        umShareAPI = UMShareAPI.get(this);
        if(shareLoadingProgress == null){
            shareLoadingProgress = new LoadingProgress(Login.this);
        }
        // The loading dialog is created once, reused, and handed to Config before the auth request
        // starts.
        Config.dialog=shareLoadingProgress;
        umShareAPI.doOauthVerify(this, SHARE_MEDIA.QQ, new CustomUMAuthListener());
    }

    /**
     * 执行微信授权登录
     *
     * @param view
     */
    public void weixinLogin(View view) {
        umShareAPI = UMShareAPI.get(this);
        if(shareLoadingProgress == null){
            shareLoadingProgress = new LoadingProgress(Login.this);
        }
        Config.dialog=shareLoadingProgress;
        umShareAPI.doOauthVerify(this, SHARE_MEDIA.WEIXIN, new CustomUMAuthListener());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press posts ALL on the exit tag, which exitApp matches. The key event still goes
        // on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            EventBus.getDefault().post("ALL", "com.zalnolix.activity.exit");
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * EventBus
     *
     * @param string
     */
    @Override
    @Subscriber(mode = ThreadMode.MAIN, tag = "com.zalnolix.activity.exit")
    public void exitApp(String string) {
        // Only the payload ALL closes this screen, and other strings on this tag are ignored.
        if (string.equals("ALL")) {
            dialogDismiss();
            finish();
        }
    }

    @Override
    public void getSmsSuccess(String result) {
        ToastUtils.showLongToast(this, result);
        // Closes the device-change dialog, then opens ChangeDeviceActivity with the trimmed
        // account as mobile. Its RESULT_OK brings the code back to onActivityResult.
        if (changeDeviceDialog != null && changeDeviceDialog.isShowing()) {
            changeDeviceDialog.dismiss();
        }
        Intent intent = new Intent(this, ChangeDeviceActivity.class);
        intent.putExtra("mobile", mInputAccountACTV.getText().toString().trim());
        startActivityForResult(intent, REQUEST_CODE_CHANGE_DEVICE);
    }

    @Override
    public void getSmsFailure(String errorMsg) {
        ToastUtils.showLongToast(this, errorMsg);
    }


    /**
     * 获取用户头像信息
     */
    public void showUserPhoto(String input) {
        if (mLoginLogoIV != null) {
            String resultPhoto = PreferenceUtils.getPrefString(this, "basic_user_photo" + input, "");
            if (TextUtils.isEmpty(resultPhoto) || resultPhoto.equalsIgnoreCase("default")) {
                mLoginUserPhoto.setImageResource(R.mipmap.fenrarel_login_default_head);
            } else {
                String showPhoto = null;
                if (resultPhoto.startsWith("http://")) {
                    showPhoto = resultPhoto;
                } else {
                    showPhoto = MessageFormat.format("http://cdn.app.example/picture/userphoto/{0}_B.jpg", resultPhoto);
                }
                if (ImageLoader.getInstance().isInited()) {
                    ImageLoader.getInstance().displayImage(showPhoto, mLoginUserPhoto, TempData.getUserHeaDisplayImageOptions());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_account_delete:
                // Clearing the text also fires both watchers, which look up the photo for empty
                // text and hide the clear button.
                mInputAccountACTV.setText("");
                mInputAccountACTV.requestFocus();
                break;
            case R.id.iv_password_isdisplay:
                showOrHidePassword(mInputPasswordET, mPasswordIsdisplayIV);
                break;
        }
    }

    /**
     * Toggles between masked and plain text. The selection end is saved first because changing the
     * transformation method can move the cursor; for example, a cursor at 5 is put back at 5. A
     * field using any other method keeps its method, but the selection is still reset.
     */
    private void showOrHidePassword(EditText passwordEditText, ImageView eyeImageView) {
        if (null == passwordEditText || null == eyeImageView) {
            return;
        }
        //记录光标的位置
        int index = passwordEditText.getSelectionEnd();
        TransformationMethod mTransformationMethod = passwordEditText.getTransformationMethod();
        if (mTransformationMethod instanceof PasswordTransformationMethod) {
            //转换成显示密码状态
            eyeImageView.setImageResource(R.mipmap.eye_open);
            passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else if (mTransformationMethod instanceof HideReturnsTransformationMethod) {
            //转换成隐藏密码状态
            eyeImageView.setImageResource(R.mipmap.eye_close);
            passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        //恢复光标的位置
        passwordEditText.setSelection(index);
    }

    /**
     * Agreement prompt for error -522, which cannot be cancelled. Tapping the content opens the
     * agreement page. The accept button sets acceptAgreemt and repeats the last kind of login.
     */
    private void showHintDialog() {
        ZalnolixDialog.Builder builder = null;
        if (null == builder) {
            builder = new ZalnolixDialog.Builder(Login.this);
            builder.setCancelable(false).setTitle("温馨提示").setLineSpacing(DisplayUtil.dip2px(Login.this, 5), 1f).setContentOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BasicWebActivity.start(Login.this,
                            Login.this.getString(R.string.zalnolix_hint),
                            "https://passport.app.example/register-agreement.html",
                            false,
                            false);
                }
            }).setMessage(Html.fromHtml(getString(R.string.register_hint)));
            builder.setNegativeButton("同意修改条款并继续使用", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    acceptAgreemt = true;
                    // Case 1 repeats the password login after full validation. Case 2 retries QQ
                    // with the saved credentials, or starts QQ auth again if any are missing. Case
                    // 3 retries WEIXIN only when all four credentials are set, and otherwise sends
                    // nothing.
                    switch (defaultOrQqOrWeiXin) {
                        case 1:
                            if (validate(true))
                                getTgt(false, "");
                            break;
                        case 2:
                            if (null != openId && null != accessToken && openType > 0) {
                                getTgt(openId, accessToken, openType);
                            } else {
                                qqLogin(null);
                            }
                            break;
                        case 3:
                            if (null != openId && null != accessToken && null != unionId && openType > 0) {
                                getTgt(openId, unionId, accessToken, openType);
                            }
                            break;
                    }
                    dialog.dismiss();
                }
            });
            builder.create();
        }
        builder.show();
    }

    /**
     * Receives QQ and WEIXIN auth results. On completion the returned map fills the shared
     * credential fields, then the matching getTgt overload starts login. A null map or another
     * platform does nothing, and errors or cancels only show a short toast.
     */
    private class CustomUMAuthListener implements UMAuthListener {

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            switch (share_media) {
                case QQ:
                    if (null != map) {
                        openId = map.get("openid");
                        accessToken = map.get("access_token");
                        unionId = "";
                        // QQ resets unionId to empty, so a later retry or bind screen does not
                        // carry an earlier WEIXIN value.
                        openType = 1;
                        getTgt(openId, accessToken, openType);
                    }
                    break;
                case WEIXIN:
                    if (null != map) {
                        openId = map.get("openid");
                        accessToken = map.get("access_token");
                        unionId = map.get("unionid");
                        openType = 2;
                        getTgt(openId, unionId, accessToken, openType);
                    }
                    break;
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            Toast.makeText(getApplicationContext(), "授权失败...", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            Toast.makeText(getApplicationContext(), "授权取消...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shape of the remote format file. Gson fills mobileFormat from the key of the same name, and
     * a missing key leaves it null.
     */
    class CheckMobile {
        public String mobileFormat;
    }
}
