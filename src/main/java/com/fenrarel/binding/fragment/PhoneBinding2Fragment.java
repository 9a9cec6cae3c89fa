/*
 * Lets the user type a new phone number, request an SMS code for it, and submit that code to
 * rebind the account. Tapping the code text calls repeatSendSMS with status "1". The reply either
 * opens a confirmation dialog, whose OK button resends with status "0", or starts a 60-second
 * countdown while the code text stays unclickable. Tapping the button calls confirm, which posts
 * the code, the mobile number and the device type. On success it clears local data, signals an
 * exit over the event bus, and opens Login. The single countDownTimer is created on first use and
 * cancelled in onDestroy.
 */
package com.fenrarel.binding.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.fenrarel.entity.Binding2Entity;
import com.fenrarel.fragment.BaseFragment;
import com.fenrarel.setting.utils.CleanUtil;
import com.fenrarel.utils.ErrorUtils;
import com.fenrarel.utils.ZalnolixUtil;
import com.fenrarel.view.ZalnolixDialog;
import com.zalnolix.Login;
import com.zalnolix.R;
import com.zalnolix.eventbus.EventBusUtils;
import com.zalnolix.protocol.BaseProtocol;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;
import com.zalnolix.view.CustomButton;

import java.util.HashMap;

public class PhoneBinding2Fragment extends BaseFragment implements View.OnClickListener {

    private TextView introduceTextView;
    private TextView bindingPhoneTextView;
    private TextView phoneNumberTextView;
    private CustomButton bindingButton;
    private EditText verifyEditText;
    private TextView acquireVerifyTextView;
    private EditText phoneNumberEditText;
    /**
     * Root view inflated in onCreateView; initViews looks up every child in it, so it must be set
     * before onActivityCreated runs.
     */
    private View view;
    /**
     * Built only on the first showBindingDialog call and then reused, so later calls show the
     * dialog with the message from that first call.
     */
    private ZalnolixDialog zalnolixDialog;
    /**
     * Stays null until countDownTimerStart first calls acquireVerify; after that the same instance
     * is cancelled and restarted on each start.
     */
    private CountDownTimer countDownTimer;
    /**
     * Countdown length in seconds; acquireVerify multiplies it by 1000, so 60 gives a 60000 ms
     * timer that ticks every 1000 ms.
     */
    private int waitCount = 60;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_phone_binding, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Child views exist only after onCreateView has stored the root, so lookup and setup wait
        // until this callback.
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops onTick and onFinish from touching views after destruction; the timer is still null
        // if no code request ever succeeded.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears any code the user typed each time the fragment comes back to the foreground, so a
        // code has to be entered again after leaving the screen.
        if (verifyEditText != null) {
            verifyEditText.setText("");
        }
    }

    private void initViews() {
        // Each lookup may return null, and every setup step below checks for null, so the layout
        // can leave out any of these views.
        introduceTextView = (TextView) view.findViewById(R.id.tv_introduce);
        bindingPhoneTextView = (TextView) view.findViewById(R.id.tv_binding_phone);
        phoneNumberTextView = (TextView) view.findViewById(R.id.tv_phone_number);
        bindingButton = (CustomButton) view.findViewById(R.id.cb_binding);
        verifyEditText = (EditText) view.findViewById(R.id.et_verify);
        acquireVerifyTextView = (TextView) view.findViewById(R.id.tv_acquire_verify);
        phoneNumberEditText = (EditText) view.findViewById(R.id.et_phone_number);

        // The layout is shared with PhoneBindingFragment; here it is set up for entering a new
        // number, with the introduction and the fixed number text hidden.
        if (introduceTextView != null) {
            introduceTextView.setVisibility(View.GONE);
        }
        if (bindingPhoneTextView != null) {
            bindingPhoneTextView.setText("绑定新手机号:");
        }
        if (phoneNumberEditText != null) {
            phoneNumberEditText.setVisibility(View.VISIBLE);
            phoneNumberEditText.setHint("请填写换绑的新手机号");
        }
        if (phoneNumberTextView != null) {
            phoneNumberTextView.setVisibility(View.GONE);
        }
        if (bindingButton != null) {
            bindingButton.setText("确定");
            // Both clickable views use this fragment as their listener, and onClick tells them
            // apart by id.
            bindingButton.setOnClickListener(this);
        }
        if (acquireVerifyTextView != null) {
            acquireVerifyTextView.setOnClickListener(this);
        }
    }

    /**
     * 创建获取验证码的倒计时
     */
    private void acquireVerify() {
        // Removes the click listener so no second request can start while the countdown runs;
        // onFinish attaches a new one.
        acquireVerifyTextView.setOnClickListener(null);
        // Example: waitCount 60 gives 60000 ms in total. A tick at 45300 ms remaining shows 45
        // plus the seconds suffix, because integer division drops the fraction.
        countDownTimer = new CountDownTimer(waitCount * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (acquireVerifyTextView != null) {
                    acquireVerifyTextView.setText(millisUntilFinished / 1000 + "秒");
                }
            }

            @Override
            public void onFinish() {
                // onFinish can fire after the fragment has detached, so views are updated only
                // while an activity is attached.
                if (getActivity() != null) {
                    if (acquireVerifyTextView != null) {
                        acquireVerifyTextView.setText("重新获取验证码");
                        acquireVerifyTextView.setTextColor(Color.parseColor("#4C9BFF"));
                        // The restored listener sends status "1", the same value the first tap
                        // sends through onClick.
                        acquireVerifyTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                repeatSendSMS("1");
                            }
                        });
                    }
                }
            }
        };
    }

    /**
     * 确定
     */
    public void confirm() {
        // The number is checked before the code. Only the first empty field gets a toast, and no
        // request is sent until both are non-empty.
        if (getActivity() != null) {
            String mobile = phoneNumberEditText.getText().toString().trim();
            if (TextUtils.isEmpty(mobile)) {
                ToastUtils.showShortToast(getActivity(), "请填写换绑的新手机号...");
            } else {
                String smsContent = verifyEditText.getText().toString().trim();
                if (TextUtils.isEmpty(smsContent)) {
                    ToastUtils.showShortToast(getActivity(), "请输入短信验证码...");
                } else {
                    // A progress dialog is shown here, and each of the three callbacks dismisses
                    // it before doing anything else.
                    dialogShow();
                    HashMap<String, String> params = new HashMap<>();
                    params.put("code", smsContent);
                    params.put("mobile", mobile);
                    params.put("deviceType", "1");
                    AsyncHttpUtils.loadData(getActivity(), ZalnolixUtil.getST(getActivity()), "https://api.provider.example/v2/user/rebind-mobile", params, new ValidateLoginCallback() {
                        @Override
                        public void tgtInvalid(String message) {
                            dialogDismiss();
                            showLoginOther(message);
                        }

                        @Override
                        public void failure(String ex) {
                            dialogDismiss();
                            if (getActivity() != null) {
                                ToastUtils.showLongToast(getActivity(), "验证码校验失败, 请稍候重试...");
                            }
                        }

                        @Override
                        public void success(String content) {
                            dialogDismiss();
                            if (getActivity() != null) {
                                BaseProtocol baseProtocol = null;
                                try {
                                    // A parse exception is reported through ErrorUtils and leaves
                                    // baseProtocol null, which leads to the generic failure toast
                                    // below.
                                    baseProtocol = TempData.getGson().fromJson(content, new TypeToken<BaseProtocol>() {
                                    }.getType());
                                } catch (Exception e) {
                                    ErrorUtils.uploadException(getActivity(), content, e);
                                }
                                if (baseProtocol != null) {
                                    if (baseProtocol.success) {
                                        if (baseProtocol.msg != null) {
                                            ToastUtils.showLongToast(getActivity(), baseProtocol.msg);
                                        }
                                        //退出当前账户
                                        CleanUtil.getInstance().cleanAll(getActivity());
                                        // Order is local data cleared, exit event sent, Login
                                        // started, then this activity finished.
                                        EventBusUtils.noticeExit();
                                        startActivity(new Intent(getActivity(), Login.class));
                                        getActivity().finish();
                                    } else {
                                        // A rejected rebind shows the server's own message, not
                                        // the generic one.
                                        ToastUtils.showLongToast(getActivity(), baseProtocol.msg);
                                    }
                                } else {
                                    ToastUtils.showLongToast(getActivity(), "验证码校验失败, 请稍候重试...");
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * 重复获取验证码
     */
    private void repeatSendSMS(String status) {
        // Sending a code needs only the number; status is passed through unchanged, "1" from taps
        // and "0" from the dialog.
        if (getActivity() != null) {
            String mobile = phoneNumberEditText.getText().toString().trim();
            if (TextUtils.isEmpty(mobile)) {
                ToastUtils.showShortToast(getActivity(), "请填写换绑的新手机号...");
            } else {
                dialogShow();
                HashMap<String, String> params = new HashMap<>();
                params.put("mobile", mobile);
                params.put("status", status);
                AsyncHttpUtils.loadData(getActivity(), ZalnolixUtil.getST(getActivity()), "https://api.provider.example/v2/user/get-new-code", params, new ValidateLoginCallback() {

                    @Override
                    public void tgtInvalid(String message) {
                        dialogDismiss();
                        showLoginOther(message);
                    }

                    @Override
                    public void failure(String ex) {
                        dialogDismiss();
                        if (getActivity() != null) {
                            ToastUtils.showLongToast(getActivity(), "短信验证码发送失败, 请稍候重试...");
                        }
                    }

                    @Override
                    public void success(String content) {
                        dialogDismiss();
                        if (getActivity() != null) {
                            // Parsing goes through ZalnolixUtil.fromJson. A null entity or a null
                            // msg both fall through to the generic failure toast.
                            Binding2Entity binding2Entity = ZalnolixUtil.fromJson(getActivity(), content, Binding2Entity.class);
                            if (binding2Entity != null && binding2Entity.msg != null) {
                                if (binding2Entity.success) {
                                    if (binding2Entity.isContinue) {
                                        //提示是否继续换绑
                                        showBindingDialog(binding2Entity.msg);
                                    } else {
                                        // The countdown starts first. The listener is cleared here
                                        // as well because acquireVerify clears it only when it
                                        // first creates the timer.
                                        countDownTimerStart();
                                        //已经发送短信验证码, 需要禁用, 过会再发.
                                        acquireVerifyTextView.setOnClickListener(null);
                                        // Grey marks the code text as disabled during the
                                        // countdown; onFinish switches it back to blue.
                                        acquireVerifyTextView.setTextColor(Color.parseColor("#CCCCCC"));
                                        ToastUtils.showShortToast(getActivity(), binding2Entity.msg);
                                    }
                                } else {
                                    ToastUtils.showShortToast(getActivity(), binding2Entity.msg);
                                }
                            } else {
                                ToastUtils.showShortToast(getActivity(), "短信验证码发送失败, 请稍候重试...");
                            }
                        } else {
                            ToastUtils.showLongToast(getActivity(), "短信验证码发送失败, 请稍候重试...");
                        }
                    }
                });
            }
        }
    }

    /**
     * 开始倒数
     */
    private void countDownTimerStart() {
        // The timer is created lazily once; cancel then start makes every call restart from the
        // full 60 seconds.
        if (countDownTimer == null) {
            this.acquireVerify();
        }
        countDownTimer.cancel();
        countDownTimer.start();
    }

    /**
     * 是否继续换绑
     */
    private void showBindingDialog(String msg) {
        if (getActivity() != null) {
            // The dialog cannot be cancelled from outside. The negative button has no listener, so
            // it only closes the dialog.
            if (zalnolixDialog == null) {
                zalnolixDialog = new ZalnolixDialog.Builder(getActivity()).setMessage(msg).setCancelable(false).setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Resends with status "0" and restarts the countdown right away, before
                        // the reply to that request arrives.
                        repeatSendSMS("0");
                        countDownTimerStart();
                        dialog.dismiss();
                    }
                }).create();
            }
            if (zalnolixDialog != null) {
                zalnolixDialog.show();
            }
        }
    }

    /**
     * 创建换绑新手机号界面
     */
    public static PhoneBinding2Fragment newInstance() {
        // No arguments are set; the fragment needs nothing beyond its layout.
        return new PhoneBinding2Fragment();
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored once the fragment has detached; otherwise they are dispatched by view
        // id.
        if (getActivity() != null) {
            switch (v.getId()) {
                case R.id.tv_acquire_verify:
                    repeatSendSMS("1");
                    break;
                case R.id.cb_binding:
                    confirm();
                    break;
            }
        }
    }
}
