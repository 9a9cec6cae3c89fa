/*
 * Shows the signed-in user's personal centre. At creation it fills the portrait, nickname and a
 * masked account number from values cached in preferences. On every resume it asks the presenter
 * for fresh data, and the presenter answers through the view callbacks, which fill in the
 * verification, payment and phone binding rows. Tapping a row opens a sub-screen through a login
 * check and logs an analytics event. Progress show and hide requests are posted to a handler so
 * the dialog is changed on the thread that owns that handler.
 */
package com.fenrarel;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrarel.binding.PayBindingActivity;
import com.fenrarel.binding.PhoneNumberBindingActivity;
import com.fenrarel.entity.PersonageCentreEntity;
import com.fenrarel.personage_contants.MyEquipListActivity;
import com.fenrarel.personage_contants.MyMedalActivity;
import com.fenrarel.personage_contants.NameAuthenticationActivity;
import com.fenrarel.personage_contants.ThirdPartyBindingActivity;
import com.fenrarel.presenter.PersonageCentreInfoPresenter;
import com.fenrarel.presenter.view.PersonageCentreInfoView;
import com.fenrarel.utils.ErrorUtils;
import com.fenrarel.utils.StatServiceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ta.utdid2.android.utils.NetworkUtils;
import com.tencent.stat.StatService;
import com.zalnolix.BaseActivity;
import com.zalnolix.Login;
import com.zalnolix.R;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.ZalnolixDataUtils;
import com.zalnolix.view.RoundImageView;
import com.zalnolix.widget.LoadingProgress;
import com.zalnolix.widget.LoginInvalidDialog;

import java.text.MessageFormat;

/**
 * 类描述：个人中心
 */
public class PersonageCentreActivity extends BaseActivity implements View.OnClickListener, PersonageCentreInfoView {

    // 头像
    private RoundImageView ivPortrait;
    // 昵称
    private TextView tvNickname;
    // 账号
    private TextView tvAccountNumber;
    // 认证状态
    private TextView tvAuthenticationState;
    // 支付绑定
    private TextView tvPayBindingState;
    // 手机绑定
    private TextView tvPhoneBindingState;
    // 获取个人中心信息的网络请求类
    private PersonageCentreInfoPresenter personageCentreInfoPresenter;
    // 新功能提示图
    private ImageView ivNewFunction;
    // 是否显示进度条
    private boolean flag;

    /**
     * Created once in onCreate and only ever used through the handler messages below.
     */
    private LoadingProgress loadingProgress;

    /**
     * Bound to the looper of the thread that builds the activity. Message 111 dismisses the
     * progress dialog and 112 shows it; showProgress and hideProgress post these, so presenter
     * callbacks may call them from any thread.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 111:
                    if (loadingProgress != null) {
                        loadingProgress.dismiss();
                    }
                    break;
                case 112:
                    if (loadingProgress != null) {
                        loadingProgress.show(false);

                    }
                    break;
            }
        }

    };

    /**
     * Built lazily on the first tgtInvalid call and then reused, so repeated calls update one
     * dialog instead of stacking new ones.
     */
    private AlertDialog loginInvalidDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_centre);
        if (loadingProgress == null) {
            loadingProgress = new LoadingProgress(this);
        }
        initView();
        setTopBackListener();
        setTopTitle(getString(R.string.rightmenu_item16));
        // 填充数据
        fillData();
        // Created after fillData. requestData runs in onResume, which follows onCreate, so the
        // presenter already exists by the time it is used.
        personageCentreInfoPresenter = new PersonageCentreInfoPresenter(this);
    }

    /**
     * 类描述：请求数据
     */
    private void requestData() {
        if (personageCentreInfoPresenter != null) {
            // The stored token is passed unchanged, and it is an empty string when nothing was
            // ever saved.
            String st = PreferenceUtils.getPrefString(this, "basic_st", "");

            personageCentreInfoPresenter.requestUserCentreInfo(this, st);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set to true when the equipment row is tapped. Returning from that screen
        // runs onResume again, so the hint disappears then and stays hidden from then on.
        boolean new_function = PreferenceUtils.getPrefBoolean(this, "new_function", false);
        if (new_function) {
            ivNewFunction.setVisibility(View.GONE);
        }

        // Requesting on every resume refreshes the binding and verification rows after the user
        // returns from a sub-screen that may have changed them.
        requestData();
        // 统计页面
        StatService.trackBeginPage(this, "个人中心");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Uses the same page name as trackBeginPage in onResume, so each visit is recorded as one
        // begin/end pair.
        StatService.trackEndPage(this, "个人中心");
    }

    /**
     * 初始化布局
     */
    private void initView() {
        RelativeLayout rlPortrait = (RelativeLayout) findViewById(R.id.rl_portrait);
        ivPortrait = (RoundImageView) findViewById(R.id.iv_portrait);
        tvNickname = (TextView) findViewById(R.id.tv_nickname);
        tvAccountNumber = (TextView) findViewById(R.id.tv_account_number);
        tvAuthenticationState = (TextView) findViewById(R.id.tv_authentication_state);
        tvPayBindingState = (TextView) findViewById(R.id.tv_pay_binding_state);
        tvPhoneBindingState = (TextView) findViewById(R.id.tv_phone_binding_state);
        RelativeLayout rlMyMedal = (RelativeLayout) findViewById(R.id.rl_my_medal);
        RelativeLayout rlMyEquip = (RelativeLayout) findViewById(R.id.rl_my_equip);
        RelativeLayout rlAutonymAttestation = (RelativeLayout) findViewById(R.id.rl_autonym_attestation);
        ivNewFunction = (ImageView) findViewById(R.id.iv_new_function);
        RelativeLayout rlSettingsPassword = (RelativeLayout) findViewById(R.id.rl_settings_password);
        RelativeLayout rlPayBinding = (RelativeLayout) findViewById(R.id.rl_pay_binding);
        RelativeLayout rlPhoneBinding = (RelativeLayout) findViewById(R.id.rl_phone_binding);
        // 第三方绑定
        RelativeLayout rlThirdPartyBinding = (RelativeLayout) findViewById(R.id.rl_third_party_binding);

        // Every row uses this activity as its listener, and onClick tells the rows apart by view
        // id.
        rlThirdPartyBinding.setOnClickListener(this);
        rlPortrait.setOnClickListener(this);
        rlMyMedal.setOnClickListener(this);
        rlMyEquip.setOnClickListener(this);
        rlAutonymAttestation.setOnClickListener(this);
        rlSettingsPassword.setOnClickListener(this);
        rlPayBinding.setOnClickListener(this);
        rlPhoneBinding.setOnClickListener(this);
    }

    /**
     * 类描述：填充数据
     */
    private void fillData() {
        String resultPhoto = PreferenceUtils.getPrefString(this, "basic_user_photo", "");
        if (ivPortrait != null) {
            // When the cached value is empty or "default", the image from the layout stays in
            // place.
            if (!TextUtils.isEmpty(resultPhoto) && !resultPhoto.equalsIgnoreCase("default")) {
                String showPhoto;
                if (resultPhoto.startsWith("http://")) {
                    showPhoto = resultPhoto;
                } else {
                    showPhoto = MessageFormat.format("http://cdn.example/picture/userphoto/{0}_B.jpg", resultPhoto);
                }
                // If the image loader has not been initialised, loading is skipped and the
                // layout's image remains.
                if (ImageLoader.getInstance().isInited()) {
                    ImageLoader.getInstance().displayImage(showPhoto, ivPortrait,
                            TempData.getUserHeaDisplayImageOptions());
                }
            }
        }

        String nickName = PreferenceUtils.getPrefString(this, "basic_user_name", "");
        if (!TextUtils.isEmpty(nickName)) {
            tvNickname.setText(nickName);
        } else {
            tvNickname.setText("");
        }

        String accountNumber = PreferenceUtils.getPrefString(this, "basic_account_name", "");
        // The length check keeps substring(7, 11) in range. For "13812345678" the row shows the
        // prefix string, "138", the rightmenu_item58 text, and "5678". Characters 3 to 6 and
        // anything after index 10 are dropped, and values shorter than 11 characters blank the
        // row.
        if (!TextUtils.isEmpty(accountNumber) && accountNumber.length() >= 11) {
            String prefixNuber = accountNumber.substring(0, 3);
            String endNuber = accountNumber.substring(7, 11);
            tvAccountNumber.setText(getString(R.string.rightmenu_item56) + prefixNuber + getString(R.string.rightmenu_item58)
                    + endNuber);
        } else {
            tvAccountNumber.setText("");
        }
    }

    @Override
    public void onClick(final View v) {
        // Without a network connection no row does anything, and no analytics event is logged
        // either.
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.showLongToast(this, "未连接到网络.");
            return;
        }
        switch (v.getId()) {
            case R.id.rl_portrait:
                stratActivity(PersonageDataActivity.class);
                StatServiceUtils.trackCustomKVEvent(this,
                        "setting_click",
                        "account_center_look_details_click");
                break;
            case R.id.rl_my_medal:
                // 我的勋章
                stratActivity(MyMedalActivity.class);
                StatServiceUtils.trackCustomKVEvent(this,
                        "setting_click",
                        "account_center_medal_click");
                break;
            case R.id.rl_my_equip:
                // 我的装备
                PreferenceUtils.setPrefBoolean(this, "new_function", true);
                stratActivity(MyEquipListActivity.class);
                StatServiceUtils.trackCustomKVEvent(this,
                        "setting_click",
                        "account_center_equip_click");
                break;
            case R.id.rl_autonym_attestation:
                // 实名认证
                nameAuthentication();
                StatServiceUtils.trackCustomKVEvent(this,
                        "setting_click",
                        "account_center_realname_click");
                break;
            case R.id.rl_settings_password:
                // 设置密码
                stratActivity(ChangePasswordActivity.class);
                StatServiceUtils.trackCustomKVEvent(this,
                        "setting_click",
                        "account_center_change_pwd_click");
                break;
            case R.id.rl_pay_binding:
                // 支付绑定
                stratActivity(PayBindingActivity.class);
                StatServiceUtils.trackCustomKVEvent(this,
                        "setting_click",
                        "account_center_alipay_block_click");
                break;
            case R.id.rl_phone_binding:
                // 手机绑定
                bindingPhone();
                StatServiceUtils.trackCustomKVEvent(this,
                        "setting_click",
                        "account_center_phonenumber_block_click");
                break;
            case R.id.rl_third_party_binding:
                // 第三方绑定
                stratActivity(ThirdPartyBindingActivity.class);
                StatServiceUtils.trackCustomKVEvent(this,
                        "setting_click",
                        "account_center_other_account_block_click");
                break;
        }
    }

    /**
     * 类描述：绑定手机
     */
    private void bindingPhone() {
        // This reads the phone row, which maxRequestSucceed filled from the server. The binding
        // screen opens only once that row holds text, and this path does not go through the login
        // check in stratActivity. The extra carries the untrimmed CharSequence.
        String phoneNumber = tvPhoneBindingState.getText().toString().trim();
        if (!TextUtils.isEmpty(phoneNumber)) {
            Intent intent = new Intent(this, PhoneNumberBindingActivity.class);
            intent.putExtra("phone", tvPhoneBindingState.getText());
            startActivity(intent);
        }
    }

    /**
     * 类描述：实名认证
     */
    private void nameAuthentication() {
        // 实名认证
        stratActivity(NameAuthenticationActivity.class);
    }

    /**
     * 类描述：启动Activity，未登录时跳转登录页
     */
    private void stratActivity(Class activity) {
        Intent intent = new Intent();
        // The default of -1 means no user id has been stored. In that case the login screen opens
        // instead, and the requested screen is not opened afterwards.
        long userId = PreferenceUtils.getPrefLong(this, "basic_user_id_new", -1L);
        if (userId == -1L) {
            intent.setClass(this, Login.class);
            startActivity(intent);
        } else {
            Intent activityIntent = new Intent(this, activity);
            startActivity(activityIntent);
        }
    }

    /**
     * A show message is posted only while flag is true. hideProgress posts its dismiss message
     * without any such check.
     */
    @Override
    public void showProgress() {
        if (flag) {
            handler.obtainMessage(112).sendToTarget();
        }
    }

    @Override
    public void hideProgress() {
        handler.obtainMessage(111).sendToTarget();
    }

    /**
     * Shows the session-invalid message. If the dialog is already visible, the call does nothing,
     * so a second call does not replace the text on screen.
     */
    @Override
    public void tgtInvalid(String message) {
        try {
            if (loginInvalidDialog == null) {
                loginInvalidDialog = new LoginInvalidDialog(this).create();
            }
            if (loginInvalidDialog != null && !loginInvalidDialog.isShowing()) {
                loginInvalidDialog.setMessage(message);
                loginInvalidDialog.show();
            }
        } catch (Exception e) {
            // Any failure while building or showing the dialog is reported instead of crashing the
            // activity.
            ErrorUtils.uploadException(this, "弹出失效提示异常.", e);
        }
    }

    /**
     * 类描述：清空数据
     */
    private void clearData() {
        // Clears the stored user data, then opens the main activity and closes this one, so the
        // user cannot go back to a profile that has no data.
        ZalnolixDataUtils.removeUserInfo(this);
        Intent intent = new Intent(this, ZalnolixMainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void maxRequestSucceed(String message) {
        // An empty response body counts as a data error and leaves every row as it was.
        if (TextUtils.isEmpty(message)) {
            ToastUtils.showLongToast(this, "数据错误...");
        } else {
            PersonageCentreEntity personageCentreEntity = null;
            // If parsing throws, the raw response is uploaded with the exception. The entity then
            // stays null and the parse-error toast below is shown.
            try {
                personageCentreEntity = TempData.getGson().fromJson(message, PersonageCentreEntity.class);
            } catch (Exception e) {
                ErrorUtils.uploadException(this, message, e);
            }
            if (personageCentreEntity != null) {
                if (tvAuthenticationState != null) {
                    // Any real_auth value that does not convert to true shows the not-verified
                    // label.
                    Boolean realAuth = Boolean.valueOf(personageCentreEntity.real_auth);
                    if (realAuth) {
                        tvAuthenticationState.setText("已认证");
                    } else {
                        tvAuthenticationState.setText("未认证");
                    }
                }
                if (personageCentreEntity.pay_account != null && tvPayBindingState != null) {
                    // Sets a static field read by the payment binding screen. It is false only
                    // when pay_account is exactly the not-verified text and true for anything
                    // else. When pay_account is null, both this field and the row keep their
                    // previous values.
                    PayBindingActivity.REAL_AUTH = "未认证".equals(personageCentreEntity.pay_account) ? false : true;
                    tvPayBindingState.setText(personageCentreEntity.pay_account);
                }
                if (tvPhoneBindingState != null) {
                    // This is set even when mobile is null or empty, and bindingPhone uses the
                    // resulting text to decide whether the phone row can be opened.
                    tvPhoneBindingState.setText(personageCentreEntity.mobile);
                }
                if (tvAccountNumber != null) {
                    // Replaces the masked account text from fillData with the server's user name,
                    // shown in full after the rightmenu_item56 prefix.
                    tvAccountNumber.setText(getString(R.string.rightmenu_item56) + personageCentreEntity.userName);
                }
            } else {
                ToastUtils.showLongToast(this, "数据解析出错...");
            }
        }
    }
    @Override
    public void maxRequestFailure(String message) {
        // The presenter's failure message is shown unchanged, and the rows keep whatever they last
        // displayed.
        ToastUtils.showLongToast(this, message);
    }
}
