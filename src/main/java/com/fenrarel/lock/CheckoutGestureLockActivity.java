/*
 * Checks a drawn gesture pattern against the stored one, and in some modes lets the user prove
 * identity with the login password instead. The int extra "order" from the launching intent picks
 * the mode and the outcome on success. 0 clears the stored gesture, 1 unlocks and returns result
 * code 79 with an "unlockSuccess" extra to the caller, and 2 opens SetGestureLockActivity.
 * onResume feeds the saved key into GestureLockView, or finishes at once if none is saved. Gesture
 * and password failures are counted in preferences, and at the limit the user is logged out and
 * sent to a non-cancelable re-login dialog.
 */
package com.fenrarel.lock;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.helpdeskdemo.DemoHelper;
import com.fenrarel.entity.CheckPasswordEntity;
import com.fenrarel.lock.utils.LockPatternUtils;
import com.fenrarel.lock.view.GestureLockView;
import com.fenrarel.setting.SettingGestureLockActivity;
import com.fenrarel.utils.UIUtils;
import com.fenrarel.utils.ZalnolixUtil;
import com.fenrarel.view.ZalnolixDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnolix.BaseActivity;
import com.zalnolix.Login;
import com.zalnolix.R;
import com.zalnolix.eventbus.EventBusUtils;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.ZalnolixDataUtils;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.text.MessageFormat;
import java.util.HashMap;

/**
 * 验证手势密码
 */
public class CheckoutGestureLockActivity extends BaseActivity {

    private GestureLockView gestureLockView;
    /**
     * Read once from the intent in initVariables, defaulting to 0 when the extra is absent; every
     * branch in init, the gesture listener, onResume, the back handling and the password success
     * path switch on it.
     */
    private int order;//0-验证登录密码后，清楚掉手势密码。1-请验证手势密码。2-原密码正确，重新设置手势密码
    private TextView textview;
    private Animation animation;
    /**
     * Working copy of the "error_num" preference; the listener reloads it from preferences before
     * each increment, so the count survives the activity being finished and relaunched.
     */
    private int errorNum;
    /**
     * Gesture attempts allowed before forced logout, and also the base for the "attempts left"
     * message.
     */
    private int limitErrorNum = 5;
    /**
     * Login-password attempts allowed in the verification dialog before forced logout, counted in
     * the separate "error_password" preference.
     */
    private int limitErrorPasswordNum = 3;
    private ZalnolixDialog loginoutDialog;
    private ZalnolixDialog cleanGestureLockDialog;
    private EditText passwordEditText;
    /**
     * Trimmed text of the password field, captured when the dialog's confirm button is pressed and
     * passed on to checkPassword.
     */
    private String editPassword;
    private String requstPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout_gesturelock);
        // Must run before init, because init reads order to configure the view, the link text and
        // the avatar.
        initVariables();
        init();
    }

    private void initVariables() {
        Intent intent = getIntent();
        if (intent != null) {
            order = intent.getIntExtra("order", 0);
        }
    }

    /**
     * 初始化
     */
    public void init() {
        initTitle();
        gestureLockView = (GestureLockView) findViewById(R.id.gestureLockView);
        if (order == 1) {
            gestureLockView.setShow(false);
        } else {
            gestureLockView.setShow(true);
        }

        textview = (TextView) findViewById(R.id.textview);

        // Horizontal shake for the error text: it slides between -20 and +20 px in 50 ms steps,
        // and a repeat count of 2 with REVERSE plays it three times, back and forth, about 150 ms
        // in all.
        animation = new TranslateAnimation(-20, 20, 0, 0);
        animation.setDuration(50);
        animation.setRepeatCount(2);
        animation.setRepeatMode(Animation.REVERSE);

        // The link under the pattern depends on the mode: orders 0 and 2 open the login-password
        // dialog, while order 1 opens gesture settings, so the password path is only reachable in
        // orders 0 and 2.
        TextView tv_supervise = (TextView) findViewById(R.id.tv_supervise);
        if (tv_supervise != null) {
            if (order == 0) {
                tv_supervise.setText("验证登录密码");
                tv_supervise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCleanGestureLockDialog();
                    }
                });
                if (textview != null) {
                    textview.setVisibility(View.VISIBLE);
                    textview.setText("请输入原手势密码");
                    textview.setTextColor(getResources().getColor(R.color.textcolor2_666666));
                }
            } else if (order == 1) {
                tv_supervise.setText("管理手势密码");
                tv_supervise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getApplicationContext(), SettingGestureLockActivity.class));
                    }
                });
            } else if (order == 2) {
                tv_supervise.setText("验证登录密码");
                tv_supervise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCleanGestureLockDialog();
                    }
                });
                if (textview != null) {
                    textview.setVisibility(View.VISIBLE);
                    textview.setText("请输入原手势密码");
                    textview.setTextColor(getResources().getColor(R.color.textcolor2_666666));
                }
            }
        }

        ImageView iv_head = (ImageView) findViewById(R.id.iv_head);
        if (iv_head != null) {
            if (order == 0) {
                iv_head.setVisibility(View.INVISIBLE);
            } else if (order == 1) {
                iv_head.setVisibility(View.VISIBLE);
                String resultPhoto = PreferenceUtils.getPrefString(getApplicationContext(), "basic_user_photo", "");
                if (!TextUtils.isEmpty(resultPhoto) && !resultPhoto.equalsIgnoreCase("default")) {
                    String showPhoto = "";
                    if (resultPhoto.startsWith("http://")) {
                        showPhoto = resultPhoto;
                    } else {
                        showPhoto = MessageFormat.format("http://cdn.company.example/picture/userphoto/{0}_B.jpg", resultPhoto);
                    }
                    // If the image loader has not been initialised, nothing is set on the
                    // ImageView and it keeps whatever the layout provides.
                    if (ImageLoader.getInstance().isInited()) {
                        ImageLoader.getInstance().displayImage(showPhoto, iv_head, TempData.getUserHeaDisplayImageOptions());
                    }
                } else {
                    iv_head.setImageResource(R.mipmap.fenrarel_login_default_head);
                }
            } else if (order == 2) {
                iv_head.setVisibility(View.INVISIBLE);
            }
        }

        gestureLockView.setOnGestureFinishListener(new GestureLockView.OnGestureFinishListener() {
            @Override
            public void OnGestureFinish(boolean isDeblocking, String key) {
                // The broadcast is sent after both outcomes, but only a correct gesture adds
                // isDeblocking=true, so receivers see the extra as missing on a failure.
                Intent broadIntent = new Intent("com.uouu.broadcasttest.isDeblocking");
                if (isDeblocking) {
                    broadIntent.putExtra("isDeblocking", true);
                    textview.setTextColor(Color.parseColor("#666666"));
                    textview.setVisibility(View.VISIBLE);
                    textview.setText("密码正确");

                    if (order == 0) {
                        //手势密码保存到工具类中(清空手势密码)
                        LockPatternUtils.saveLockPattern(getApplicationContext(), "gesture_key", "");
                        PreferenceUtils.setPrefBoolean(getApplicationContext(),"is_locus",true);
                        finish();

                    } else if (order == 1) {
                        // Result code 79 plus the unlockSuccess extra is how the launching screen
                        // learns the outcome in unlock mode; the other modes set no result.
                        setResult(79, getIntent().putExtra("unlockSuccess", true));

                        PreferenceUtils.setPrefBoolean(getApplicationContext(), "is_lock", false);
                        finish();
                    } else if (order == 2) {
                        startActivity(new Intent(getApplicationContext(), SetGestureLockActivity.class));
                        finish();
                    }
                    // A correct gesture resets the persistent failure counter in every mode.
                    PreferenceUtils.setPrefInt(getApplicationContext(), "error_num", 0);
                } else {
                    // Worked count: with "error_num" stored as 3, it becomes 4 and is saved, 4 is
                    // below 5, so the message says 1 attempt is left; the next failure reaches 5
                    // and triggers logout.
                    errorNum = PreferenceUtils.getPrefInt(getApplicationContext(), "error_num", 0);
                    errorNum++;
                    PreferenceUtils.setPrefInt(getApplicationContext(), "error_num", errorNum);
                    if (errorNum >= limitErrorNum) {
                        loginout();
                        showLoginoutDialog();

                        // Reset after logout so the next signed-in session starts with a full five
                        // attempts.
                        PreferenceUtils.setPrefInt(getApplicationContext(), "error_num", 0);
                    } else {
                        textview.setTextColor(Color.parseColor("#f64747"));
                        textview.setVisibility(View.VISIBLE);
                        textview.setText("密码错误，还可以输入" + (limitErrorNum - errorNum) + "次");
                        textview.startAnimation(animation);
                    }
                }
                sendBroadcast(broadIntent);
            }
        });
    }

    /**
     * 标题
     */
    private void initTitle() {
        View top_left_imageview = findViewById(R.id.top_left_imageview);
        if (top_left_imageview != null) {
            top_left_imageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title back arrow reports the same failed unlock as the hardware back key
                    // in onKeyDown, so the caller is not left without a result in order 1.
                    if (order == 1) {
                        setResult(79, getIntent().putExtra("unlockSuccess", false));
                    }
                    finish();
                }
            });
        }
        TextView titletextview = (TextView) findViewById(R.id.titletextview);
        if (titletextview != null) {
            titletextview.setText("验证手势密码");
        }
    }

    /**
     * 显示清除手势密码的对话框
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showCleanGestureLockDialog() {
        // Built once and reused, so the EditText field and the dialog stay paired; the text field
        // keeps its content between openings unless a wrong password clears it.
        if (cleanGestureLockDialog == null) {
            FrameLayout frameLayout = new FrameLayout(this);
            passwordEditText = new EditText(this);
            passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordEditText.setHint("登录密码");
            passwordEditText.setHintTextColor(getResources().getColor(R.color.editext_textColorHint));
            passwordEditText.setTextSize(16);
            passwordEditText.setBackground(getResources().getDrawable(R.drawable.edit_text_bt));
            passwordEditText.setPadding(UIUtils.dip2px(10), UIUtils.dip2px(5), UIUtils.dip2px(10), UIUtils.dip2px(5));

            // 获得焦点时弹出软键盘
            passwordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Forces the soft keyboard to show as soon as the field gains focus inside the
                    // dialog window.
                    if (hasFocus && cleanGestureLockDialog != null) {
                        cleanGestureLockDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    }
                }
            });

            frameLayout.setPadding(UIUtils.dip2px(10), UIUtils.dip2px(10), UIUtils.dip2px(10), UIUtils.dip2px(10));
            frameLayout.addView(passwordEditText);
            cleanGestureLockDialog = new ZalnolixDialog.Builder(this).setTitle("请输入登录密码验证").
                    setContentView(frameLayout).
                    setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).
                    setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (passwordEditText != null) {
                                editPassword = passwordEditText.getText().toString().trim();
                            }
                            // An empty or whitespace-only entry never reaches the network; it only
                            // shows a toast.
                            if (!TextUtils.isEmpty(editPassword)) {
                                //请求服务器
                                checkPassword(editPassword);
                            } else {
                                ToastUtils.showLongToast(CheckoutGestureLockActivity.this, "请输入密码！");
                            }
                        }
                    }).create();
        }
        if (!cleanGestureLockDialog.isShowing()) {
            cleanGestureLockDialog.show();
        }
    }

    /**
     * 手势密码输入错误后的回到登录页面
     */
    private void showLoginoutDialog() {
        // Built once; it cannot be cancelled, so the only way out is the button, which opens Login
        // and posts the exit notice through EventBusUtils.noticeExit.
        if (loginoutDialog == null) {
            loginoutDialog = new ZalnolixDialog.Builder(this).
                    setMessage("手势密码已失效,请重新登录").
                    setCancelable(false).
                    setNegativeButton("重新登录", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(CheckoutGestureLockActivity.this, Login.class);
                            startActivity(intent);
                            EventBusUtils.noticeExit();
                        }
                    }).create();
        }
        if (!loginoutDialog.isShowing()) {
            loginoutDialog.show();
        }
    }

    /**
     * 登出服务器
     */
    private void loginout() {
        //用户帐号数据全部清空
        ZalnolixDataUtils.removeUserInfo(this);
        //注销环信服务器
        DemoHelper.getInstance().logout(false, new EMCallBack() {
            @Override
            public void onSuccess() {
                //手势密码保存到工具类中
                LockPatternUtils.saveLockPattern(getApplicationContext(), "gesture_key", "");
                //查看图案是否显示
                PreferenceUtils.setPrefBoolean(getApplicationContext(), "is_locus", true);
            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //读取保存的手势密码
        String key = LockPatternUtils.getLockPattern(this, "gesture_key");
        if (TextUtils.isEmpty(key)) {
            if (order == 1) {
                setResult(79, getIntent().putExtra("unlockSuccess", true));
            }
            finish();
        } else {
            gestureLockView.setKey(key);
        }

        //查看图案是否显示
        if (gestureLockView != null) {
            // "is_locus" controls whether the drawn path is shown and defaults to true; the
            // success paths and logout set it back to true.
            boolean isDraw = com.fenrarel.utils.PreferenceUtils.getPrefBoolean(getApplicationContext(), "is_locus", true);
            gestureLockView.setDraw(isDraw);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // Back is consumed only on ACTION_DOWN: order 1 reports unlockSuccess=false, then the
        // activity finishes, and the method returns false; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (order == 1) {
                setResult(79, getIntent().putExtra("unlockSuccess", false));
            }
            finish();
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    //--------------------------------------------------------------------
    //****************************请求网络********************************
    //--------------------------------------------------------------------

    /**
     * 验证登录密码是否正确
     */
    private void checkPassword(final String editPassword) {
        // Without a connection only a toast is shown, and the dialog stays as it was.
        if (!NetHelper.IsHaveInternet(getApplicationContext())) {
            ToastUtils.showLongToast(getApplicationContext(), "未连接到网络.");
        } else {
            //显示进度条
            dialogShow();
            //请求参数
            HashMap<String, String> params = new HashMap<String, String>();
            // The password is sent as Base64 of its default-charset bytes; DEFAULT flags wrap the
            // output, so the text carries a trailing newline.
            params.put("password", new String(Base64.encode(editPassword.getBytes(), Base64.DEFAULT)));
            // The request carries a token from ZalnolixUtil.getST; the callback's tgtInvalid
            // branch hands the server message to showLoginOther instead of hiding the progress
            // dialog here.
            AsyncHttpUtils.loadData(CheckoutGestureLockActivity.this, ZalnolixUtil.getST(CheckoutGestureLockActivity.this),
                    "https://api.company.example/v2/user/check-password", params,
                    new ValidateLoginCallback() {
                        @Override
                        public void tgtInvalid(String message) {
                            showLoginOther(message);
                        }

                        @Override
                        public void failure(String message) {
                            ToastUtils.showLongToast(getApplicationContext(), message);
                            //隐藏进度条
                            dialogDismiss();
                        }

                        @Override
                        public void success(String content) {
                            if (content != null) {
                                CheckPasswordEntity checkPasswordEntity = ZalnolixUtil.fromJson(getApplicationContext(), content, CheckPasswordEntity.class);
                                // A true sign value applies the same per-mode outcome as a correct
                                // gesture: order 0 clears the gesture, order 2 moves on to setting
                                // a new one, and the password failure count resets before
                                // finishing.
                                if (checkPasswordEntity.sign) {
                                    if (order == 0) {
                                        //手势密码保存到工具类中(清空手势密码)
                                        LockPatternUtils.saveLockPattern(getApplicationContext(), "gesture_key", "");
                                        PreferenceUtils.setPrefBoolean(getApplicationContext(), "is_locus", true);
                                    } else if (order == 2) {
                                        startActivity(new Intent(getApplicationContext(), SetGestureLockActivity.class));
                                    }
                                    PreferenceUtils.setPrefInt(getApplicationContext(), "error_password", 0);
                                    ToastUtils.showLongToast(getApplicationContext(), checkPasswordEntity.msg);
                                    finish();
                                } else {
                                    if (passwordEditText != null) {
                                        passwordEditText.setText("");
                                    }
                                    // Worked count: with "error_password" at 1, a wrong password
                                    // makes 2, still below 3, so the toast says 1 attempt left and
                                    // 2 is saved; at 3 the user is logged out and the counter is
                                    // reset to 0 instead.
                                    int errorPasswordNum = PreferenceUtils.getPrefInt(getApplicationContext(), "error_password", 0);
                                    errorPasswordNum++;
                                    if (errorPasswordNum >= limitErrorPasswordNum) {
                                        loginout();
                                        showLoginoutDialog();

                                        PreferenceUtils.setPrefInt(getApplicationContext(), "error_password", 0);
                                    } else {
                                        ToastUtils.showLongToast(getApplicationContext(), "登录密码错误，还可以输入" + (limitErrorPasswordNum - errorPasswordNum) + "次");
                                        PreferenceUtils.setPrefInt(getApplicationContext(), "error_password", errorPasswordNum);
                                    }
                                }
                                //隐藏进度条
                                dialogDismiss();
                            }
                        }
                    });
        }
    }
}
