/*
 * Runs one screen for moving money out in two modes picked by the "type" intent extra: "1" is
 * wealth transfer-out and "2" is balance withdrawal. onResume calls initData, which runs that
 * mode's setup. The setup relabels the form, stores the submit endpoint in url and fetches account
 * info whose cash_withdraw limit later bounds commit. repeatSendSMS requests an SMS code and
 * starts a shared CountDownTimer only once the server confirms the send. commit checks the amount
 * and the code, adds a generated validation key/value pair and posts to url, closing the screen
 * only on a success reply.
 */
package com.fenrarel.pay;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrarel.BasicWebActivity;
import com.fenrarel.PersonageCentreActivity;
import com.fenrarel.binding.PayBindingActivity;
import com.fenrarel.entity.IsmemberEntity;
import com.fenrarel.entity.WithdrawInfoEntity;
import com.fenrarel.utils.ErrorUtils;
import com.fenrarel.utils.StatServiceUtils;
import com.fenrarel.utils.ZalnolixUtil;
import com.fenrarel.view.ZalnolixDialog;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.protocol.BaseProtocol;
import com.zalnolix.util.AppUtils;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;
import com.zalnolix.view.CustomButton;
import com.zalnolix.view.LoadDataView;
import com.zalnolix.view.ZalnolixTextWatcher;

import java.util.HashMap;
import java.util.UUID;

/**
 * 财富转出 / 余额提现
 */
public class WithdrawActivity extends BaseActivity
        implements OnClickListener {

    private EditText moneyEditText; // 转出金额

    private EditText verifyEditText; // 验证码

    private LoadDataView loadDataView;

    private TextView acquireVerifyTextView; // 获取验证码

    private CountDownTimer countDownTimer;

    /**
     * Countdown length in seconds; acquireVerify multiplies it by 1000, so the timer runs for
     * 60000 ms.
     */
    private int waitCount = 60; // 重新获取验证码的倒计时（秒）

    /**
     * Empty until initFortuneData or initSubscribe assigns the endpoint for the current mode;
     * commit posts to whatever value it holds.
     */
    private String url; // 提交金额请求路径

    private TextView queryTextView; // 资金异常

    /**
     * Kept as the server's string and parsed with Double.valueOf each time it is compared. If it
     * is null, the setup dialogs skip their minimum check and commit skips its upper-bound check.
     */
    private String cash_withdraw; // 最多·可转金额

    private TextView explainTextView; // 说明

    private TextView moneyTextView; // 转出金额 or 提现金额

    private TextView moneyHintTextView; // 可转出 / 可提现金额提示

    private TextView payAccountTextView; // 支付宝账号

    private TextView nameTextView; // 姓名

    private TextView userNameTextView; // 用户手机号

    private TextView kaitongTextView; // 会员卡开通提示

    private CustomButton kaitongCustomButton; // 点击开通会员卡

    private ImageView topRightImageview; // 顶部图片

    private ImageView hintCancelImageView;

    private PopupWindow hintPopupWindow;

    private RelativeLayout showPopupWindowRL = null;

    /**
     * Set only after a balance-mode load where all three bindings are confirmed; record() refuses
     * to open the history screen until it is true.
     */
    private boolean isSubscribeSuccess = false; // 余额提现信息是否加载成功

    /**
     * The "-1" default is replaced in onCreate by the intent extra. With any value other than "1"
     * or "2", initData matches no case, url stays unset and no data is loaded.
     */
    private String accountType = "-1"; // 财富：“1”；余额提现："2"

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        if (getIntent() != null) {
            // getStringExtra returns null when the extra is absent, and that null replaces the
            // "-1" default.
            accountType = getIntent().getStringExtra("type");
        }
        // Only looks up views and attaches listeners here; mode-specific labels and network loads
        // wait for onResume via initData.
        initViews();
        setTopBackListener();
    }

    private void initViews() {
        topRightImageview = (ImageView) findViewById(R.id.top_right_imageview);

        explainTextView = (TextView) findViewById(R.id.tv_explain);
        moneyEditText = (EditText) findViewById(R.id.et_money);
        moneyTextView = (TextView) findViewById(R.id.tv_money);
        moneyHintTextView = (TextView) findViewById(R.id.tv_money_hint);
        verifyEditText = (EditText) findViewById(R.id.et_verify);
        acquireVerifyTextView = (TextView) findViewById(R.id.tv_acquire_verify);
        CustomButton commitCustomButton = (CustomButton) findViewById(R.id.cb_commit);
        nameTextView = (TextView) findViewById(R.id.tv_name);
        payAccountTextView = (TextView) findViewById(R.id.tv_pay_account);
        userNameTextView = (TextView) findViewById(R.id.tv_user_name);
        queryTextView = (TextView) findViewById(R.id.tv_query);
        kaitongTextView = (TextView) findViewById(R.id.tv_kaitong);
        kaitongCustomButton = (CustomButton) findViewById(R.id.cb_kaitong);

        // The null guards let a layout without one of these views still load, and the activity
        // itself handles all four clicks in onClick.
        if (topRightImageview != null) {
            topRightImageview.setOnClickListener(this);
        }
        if (commitCustomButton != null) {
            commitCustomButton.setOnClickListener(this);
        }
        if (acquireVerifyTextView != null) {
            acquireVerifyTextView.setOnClickListener(this);
        }
        if (queryTextView != null) {
            queryTextView.setOnClickListener(this);
        }

        // Wraps the normal content area so loadStart and loadSuccess can switch it between a
        // loading state and the loaded form.
        loadDataView = ZalnolixUtil.initLoadDataView(this, findViewById(R.id.ll_normal), null);

        // Fires after every edit, so in wealth mode each keystroke or deletion records one
        // analytics event; balance mode records nothing.
        moneyEditText.addTextChangedListener(new ZalnolixTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                switch (accountType) {
                    // 财富转出
                    case "1":
                        StatServiceUtils.trackCustomKVEvent(WithdrawActivity.this, "mine_pager_wealth_click", "wealth_roll_out_pager_input");
                        break;
                    // 余额提现
                    case "2":
                        break;
                }
            }
        });
    }

    /**
     * Called from onResume rather than onCreate, so returning from any screen this page opens
     * repeats the mode setup and refetches eligibility and limits.
     */
    private void initData() {
        switch (accountType) {
            case "1":
                initFortuneData();
                break;
            case "2":
                initSubscribe();
                break;
        }
    }

    // 初始化 财富转出页面
    private void initFortuneData() {
        // Wealth mode has no payout-account row and no withdrawal-record button, so both are
        // hidden before anything loads.
        findViewById(R.id.rl_zhifubao).setVisibility(View.GONE);
        topRightImageview.setVisibility(View.GONE);

        url = "https://api.example/v2/user/user-transfer";
        setTopTitle("财富转出");

        if (moneyTextView != null) {
            moneyTextView.setText("转出金额");
        }
        if (moneyEditText != null) {
            moneyEditText.setHint("请输入转出金额");
        }

        if (explainTextView != null) {
            // The explanation string is HTML, so Html.fromHtml turns its markup into styled text
            // before display. Tapping it opens the membership-level page in BasicWebActivity.
            explainTextView.setText(Html.fromHtml(getResources().getString(R.string.fortune_withdraw_explain)));
            explainTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    BasicWebActivity.start(WithdrawActivity.this, "有糖会员卡定义及级别划分", "http://bbs.example/forum.php?mod=viewthread&tid=53011&highlight=%E6%9C%89%E7%B3%96%E4%BC%9A%E5%91%98", true);
                    switch (accountType) {
                        case "1":
                            StatServiceUtils.trackCustomKVEvent(WithdrawActivity.this, "mine_pager_wealth_click", "wealth_roll_out_pager_rank_click");
                            break;
                        case "2":
                            break;
                    }
                }
            });
        }
        // Shows the loading state. In this mode only requestTransferInfo's success path calls
        // loadSuccess, so a non-member result just hides ll_normal instead.
        loadDataView.loadStart();

        // The first of two chained requests: only a member result goes on to requestTransferInfo,
        // and a request failure shows the server text and closes the page.
        AsyncHttpUtils.loadData(WithdrawActivity.this, ZalnolixUtil.getST(WithdrawActivity.this), "https://api.example/v2/user/ismember", null, new ValidateLoginCallback() {
            @Override
            public void tgtInvalid(String s) {

            }

            // 判断是否是会员 失败
            @Override
            public void failure(String content) {
                if (!isFinishing()) {
                    ToastUtils.showLongToast(WithdrawActivity.this, content);
                    finish();
                }
            }

            // 判断是否是会员 成功
            @Override
            public void success(String content) {
                if (!isFinishing()) {
                    IsmemberEntity ismemberEntity = ZalnolixUtil.fromJson(WithdrawActivity.this, content, IsmemberEntity.class);
                    // A null parse result only shows a toast, so the page stays in its loading
                    // state.
                    if (ismemberEntity == null) {
                        ToastUtils.showLongToast(WithdrawActivity.this, "解析数据错误");
                    } else {
                        if (ismemberEntity.ismember) {
                            requestTransferInfo();
                        } else {
                            // Non-members see ll_kaitong in place of the form. Status picks the
                            // message: 0, 1, 2 and 4 are text only, and other values keep the
                            // layout's default text.
                            findViewById(R.id.ll_normal).setVisibility(View.GONE);
                            findViewById(R.id.ll_kaitong).setVisibility(View.VISIBLE);
                            switch (ismemberEntity.status) {
                                case 0:
                                    kaitongTextView.setText("您当前为非正式会员,请完成有糖会员凭证的办理!");
                                    break;
                                case 1:
                                    kaitongTextView.setText(" 您的账号已被锁定,无法申请转出!");
                                    break;
                                case 2:
                                    kaitongTextView.setText("您的账户已被销户,无法申请转出!");
                                    break;
                                case 3:
                                    kaitongTextView.setText("您当前还不是有糖正式会员,无法申请转出");
                                    kaitongCustomButton.setVisibility(View.VISIBLE);
                                    // Only status 3 offers a way forward: the button opens the
                                    // membership sign-up page and closes this screen, so the user
                                    // comes back through a fresh launch.
                                    findViewById(R.id.cb_kaitong).setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            BasicWebActivity.start(WithdrawActivity.this, "成为正式会员", "http://stock.example/mobile/openAccountView", true);
                                            finish();
                                        }
                                    });
                                    break;
                                case 4:
                                    kaitongTextView.setText("开户审核中,请耐心等待!");
                                    break;
                            }
                        }
                    }
                }
            }
        });
    }

    // 请求最多转出金额及转出人的账号信息
    private void requestTransferInfo() {
        // Runs only after the member check passes, and supplies the transfer limit and the phone
        // number shown on the form.
        AsyncHttpUtils.loadData(WithdrawActivity.this, ZalnolixUtil.getST(WithdrawActivity.this), "https://api.example/v2/user/transfer-info", null, new ValidateLoginCallback() {
            @Override
            public void tgtInvalid(String s) {

            }

            @Override
            // 请求转出账户失败
            public void failure(String content) {
                if (!isFinishing()) {
                    ToastUtils.showLongToast(WithdrawActivity.this, content);
                    finish();
                }
            }

            // 请求转出账户成功
            @Override
            public void success(String content) {
                // A null body is ignored entirely, so the loading state stays on screen.
                if (!isFinishing() && content != null) {

                    loadDataView.loadSuccess();

                    WithdrawInfoEntity withdrawInfoEntity = null;
                    // Any parse exception is swallowed and leaves the entity null, which the next
                    // check reports with a toast.
                    try {
                        withdrawInfoEntity = TempData.getGson().fromJson(content, WithdrawInfoEntity.class);
                    } catch (Exception e) {
                    }
                    if (withdrawInfoEntity == null) {
                        ToastUtils.showLongToast(WithdrawActivity.this, "解析错误");
                    } else {
                        cash_withdraw = withdrawInfoEntity.getCash_withdraw();
                        // Enforces the 200 minimum for this mode before the user types anything.
                        // For example "150.5" parses to 150.5, which is below 200, so a
                        // non-cancelable dialog appears and its only button closes the page.
                        if (cash_withdraw != null && Double.valueOf(cash_withdraw) < 200) {
                            new ZalnolixDialog.Builder(WithdrawActivity.this).setCancelable(false).setMessage("您的财富可转出金额小于200元，暂时无法转出！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }).show();
                        }
                        // Still runs when the dialog is shown, so the form behind the dialog is
                        // filled either way. The limit is formatted into the fortune_money_hint
                        // HTML string.
                        moneyHintTextView.setText(Html.fromHtml(getResources().getString(R.string.fortune_money_hint, cash_withdraw)));
                        userNameTextView.setText("用户手机号: " + withdrawInfoEntity.getUsername());
                        // The hint is tappable only in this mode, where it opens the explanatory
                        // popup built by showMyPopupWindow.
                        moneyHintTextView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showMyPopupWindow();
                                switch (accountType) {
                                    case "1":
                                        StatServiceUtils.trackCustomKVEvent(WithdrawActivity.this, "mine_pager_wealth_click", "wealth_roll_out_pager_tianfu_click");
                                        break;
                                    case "2":
                                        break;
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    // 初始化 余额提现页面
    private void initSubscribe() {
        // Balance mode hides tv_yue and, unlike wealth mode, keeps the payout-account row and
        // shows the record icon.
        findViewById(R.id.tv_yue).setVisibility(View.GONE);

        url = "https://api.example/v2/user/user-withdraw";
        setTopTitle("余额提现");

        if (topRightImageview != null) {
            topRightImageview.setImageDrawable(getResources().getDrawable(R.mipmap.refund));
            topRightImageview.setVisibility(View.VISIBLE);
        }

        if (moneyTextView != null) {
            moneyTextView.setText("提现金额");
        }

        if (moneyEditText != null) {
            moneyEditText.setHint("请输入提现金额");
        }

        if (explainTextView != null) {
            explainTextView.setText(Html.fromHtml(getResources().getString(R.string.subscribe_withdraw_explain)));
        }

        loadDataView.loadStart();
        // Balance mode makes a single request with no member check, and the same response carries
        // the limit, the three binding flags and the payout-account details.
        AsyncHttpUtils.loadData(WithdrawActivity.this, ZalnolixUtil.getST(WithdrawActivity.this), "https://api.example/v2/user/withdraw-info", null, new ValidateLoginCallback() {
            @Override
            public void tgtInvalid(String s) {

            }

            // 请求转出账户失败
            @Override
            public void failure(String content) {
                if (!isFinishing()) {
                    ToastUtils.showLongToast(WithdrawActivity.this, content);
                    finish();
                }
            }

            // 请求转出账户成功
            @Override
            public void success(String content) {
                if (!isFinishing()) {
                    if (content != null) {
                        WithdrawInfoEntity withdrawInfoEntity = null;
                        try {
                            withdrawInfoEntity = TempData.getGson().fromJson(content, WithdrawInfoEntity.class);
                        } catch (Exception e) {
                        }
                        // Unlike the wealth path, loadSuccess is called before the parse-error
                        // toast, so the empty form is revealed.
                        if (withdrawInfoEntity == null) {
                            loadDataView.loadSuccess();
                            ToastUtils.showLongToast(WithdrawActivity.this, "数据解析异常");
                        } else {
                            cash_withdraw = withdrawInfoEntity.getCash_withdraw();
                            // Same gate as wealth mode with a 10 minimum. For example "8" gives
                            // 8.0, which is below 10, so the blocking dialog closes the page.
                            if (cash_withdraw != null && Double.valueOf(cash_withdraw) < 10) {
                                new ZalnolixDialog.Builder(WithdrawActivity.this).setCancelable(false).setMessage("您的余额可提现金额小于10元，暂时无法提现！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                }).show();
                            }
                            // Mobile, payment account and real-name checks must all pass. If any
                            // one is false, the form is replaced by a prompt whose button opens
                            // PersonageCentreActivity and closes this page.
                            if (withdrawInfoEntity.isMobile_bind() && withdrawInfoEntity.isPay_bind() && withdrawInfoEntity.isReal_auth()) {
                                userNameTextView.setText("用户手机号: " + withdrawInfoEntity.getUsername());
                                nameTextView.setText("姓名：" + withdrawInfoEntity.getPay_name());
                                payAccountTextView.setText("账号：" + withdrawInfoEntity.getPay_account());
                                moneyHintTextView.setText(Html.fromHtml(getResources().getString(R.string.subscribe_money_hint, cash_withdraw)));
                                loadDataView.loadSuccess();
                                // Set only on this fully bound path, which is what unlocks the
                                // record button in record().
                                isSubscribeSuccess = true;
                            } else {
                                findViewById(R.id.ll_normal).setVisibility(View.GONE);

                                findViewById(R.id.ll_kaitong).setVisibility(View.VISIBLE);
                                kaitongTextView.setText("您当前未完成实名认证、手机号、支付宝账号绑定，无法提现！");
                                kaitongCustomButton.setVisibility(View.VISIBLE);
                                kaitongCustomButton.setText("立即去完成");
                                kaitongCustomButton.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(WithdrawActivity.this, PersonageCentreActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching the views after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the mode setup on every resume, and the cleared code field forces a fresh SMS code
        // after leaving and returning.
        initData();
        if (verifyEditText != null) {
            verifyEditText.setText("");
        }
    }

    // 获取验证码的初始化
    private void acquireVerify() {
        // Drops the click listener while the first request is pending, so repeated taps do not
        // send more code requests.
        acquireVerifyTextView.setOnClickListener(null);
        // Builds the timer without starting it: the countdown starts only in repeatSendSMS after
        // the server confirms the send. With a 1000 ms interval the label shows the whole seconds
        // left, computed as millisUntilFinished / 1000.
        countDownTimer = new CountDownTimer(waitCount * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (acquireVerifyTextView != null) {
                    acquireVerifyTextView.setText(millisUntilFinished / 1000 + "秒");
                }
            }

            @Override
            public void onFinish() {
                if (acquireVerifyTextView != null) {
                    acquireVerifyTextView.setText("重新获取验证码");
                    acquireVerifyTextView.setTextColor(Color.parseColor("#4C9BFF"));
                    acquireVerifyTextView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            repeatSendSMS();
                        }
                    });
                }
            }
        };
    }

    // 重复获取短信验证码
    private void repeatSendSMS() {
        // The timer is created only on the first request and then reused: each successful send
        // restarts this one instance from the full 60 seconds.
        if (countDownTimer == null) {
            acquireVerify();
        }
        AsyncHttpUtils.loadData(WithdrawActivity.this, ZalnolixUtil.getST(WithdrawActivity.this), "https://api.example/v2/user/send-code", null, new ValidateLoginCallback() {

            @Override
            public void tgtInvalid(String s) {

            }

            // 获取验证码
            @Override
            public void failure(String s) {
                // On a request failure the activity becomes the listener again, so the next tap
                // goes through onClick and can retry.
                if (!isFinishing()) {
                    acquireVerifyTextView.setOnClickListener(WithdrawActivity.this);
                    ToastUtils.showLongToast(WithdrawActivity.this, "短信验证码发送失败, 请稍候重试...");
                }
            }

            // 获取验证码
            @Override
            public void success(String s) {
                if (!isFinishing()) {
                    BaseProtocol baseProtocol = null;
                    // A parse failure is reported through ErrorUtils.uploadException together with
                    // the raw body, and it is then handled like a failed send.
                    try {
                        baseProtocol = TempData.getGson().fromJson(s, BaseProtocol.class);
                    } catch (Exception e) {
                        ErrorUtils.uploadException(WithdrawActivity.this, s, e);
                    }
                    if (baseProtocol != null) {
                        if (baseProtocol.success) {
                            // After a confirmed send the link is greyed and made unclickable until
                            // the timer's onFinish restores it.
                            acquireVerifyTextView.setOnClickListener(null);
                            acquireVerifyTextView.setTextColor(Color.parseColor("#CCCCCC"));
                            ToastUtils.showShortToast(WithdrawActivity.this, baseProtocol.msg);

                            if (countDownTimer != null) {
                                countDownTimer.start();
                            }
                        } else {
                            // When the server rejects the request, its message is shown and the
                            // link becomes tappable again straight away, without a countdown.
                            acquireVerifyTextView.setOnClickListener(WithdrawActivity.this);
                            ToastUtils.showShortToast(WithdrawActivity.this, baseProtocol.msg);
                        }
                    } else {
                        acquireVerifyTextView.setOnClickListener(WithdrawActivity.this);
                        ToastUtils.showShortToast(WithdrawActivity.this, "短信验证码发送失败, 请稍候重试...");
                    }
                } else {
                    // Reached only when the activity is already finishing; it still shows a toast
                    // but leaves the link untouched.
                    ToastUtils.showLongToast(WithdrawActivity.this, "短信验证码发送失败, 请稍候重试...");
                }
            }

        });
    }

    @Override
    public void onClick(View v) {
        // Each branch runs its action first and then logs an analytics event. The code and commit
        // events are logged whatever the outcome of the action.
        switch (v.getId()) {
            case R.id.top_right_imageview:
                record();
                StatServiceUtils.trackCustomKVEvent(WithdrawActivity.this, "mine_pager_balance_click", "balance_withdrawal_record_click");
                break;
            case R.id.tv_query: // 提现异常
                StatServiceUtils.trackCustomKVEvent(WithdrawActivity.this, "mine_pager_balance_click", "balance_withdrawal_question_click");
                query();
                break;
            case R.id.tv_acquire_verify: // 获取短信验证码
                repeatSendSMS();
                switch (accountType) {
                    // 财富提现
                    case "1":
                        StatServiceUtils.trackCustomKVEvent(WithdrawActivity.this, "mine_pager_wealth_click", "wealth_roll_out_pager_getCode_click");
                        break;
                    // 余额提现
                    case "2":
                        StatServiceUtils.trackCustomKVEvent(WithdrawActivity.this, "mine_pager_balance_click", "balance_withdrawal_getCode_click");
                        break;
                }
                break;
            case R.id.cb_commit:
                commit();
                switch (accountType) {
                    // 财富提现
                    case "1":
                        StatServiceUtils.trackCustomKVEvent(WithdrawActivity.this, "mine_pager_wealth_click", "wealth_roll_out_pager_confirm_click");
                        break;
                    // 余额提现
                    case "2":
                        StatServiceUtils.trackCustomKVEvent(WithdrawActivity.this, "mine_pager_balance_click", "balance_withdrawal_confirm_click");
                        break;
                }
                break;
        }
    }

    // 充值提现记录
    private void record() {
        // The history screen opens only after a fully bound balance load. In wealth mode the icon
        // is hidden, and this flag never becomes true there.
        if (isSubscribeSuccess) {
            Intent intent = new Intent(WithdrawActivity.this, RechargeWithdrawRecordActivity.class);
            intent.putExtra("type", RechargeWithdrawRecordActivity.WITHDRAW);
            intent.putExtra("titleName", "提现记录");
            startActivity(intent);
        }
    }

    // 提现异常
    private void query() {
        // The static field on PayBindingActivity is set before the launch so it is already in
        // place when the new activity starts.
        PayBindingActivity.REAL_AUTH = true;
        Intent intent = new Intent(WithdrawActivity.this, PayBindingActivity.class);
        startActivity(intent);
    }

    // 提交金额
    private void commit() {

        String money = null;

        if (moneyEditText != null) {
            // The trimmed text is what gets checked and also what is sent as the money parameter,
            // so leading and trailing spaces never reach the server.
            money = moneyEditText.getText().toString().trim();
        }

        // An empty field only shows a toast, and no request is sent.
        if (TextUtils.isEmpty(money)) {
            ToastUtils.showLongToast(WithdrawActivity.this, "请输入转出金额");

        } else {
            // Amounts are handled as whole yuan: the text is parsed as a long before the mode's
            // step and minimum rules are applied.
            long moneyLong = Long.parseLong(money);
            switch (accountType) {
                case "1":
                    // Wealth mode needs at least 200 in steps of 100. For example 250 % 100 = 50,
                    // so it is rejected, while 300 passes this check.
                    if (moneyLong < 200 || moneyLong % 100 != 0) {
                        ToastUtils.showLongToast(WithdrawActivity.this, "转出金额必须为100的整数倍，最低200元！");
                        return;
                    }
                    // The long amount is compared against the parsed server limit. With
                    // cash_withdraw "350.5", 300 passes but 400 is rejected.
                    if (cash_withdraw != null && moneyLong > Double.valueOf(cash_withdraw)) {
                        ToastUtils.showLongToast(WithdrawActivity.this, "转出金额大于本次可转出金额！");
                        return;
                    }
                    break;
                case "2":
                    // Balance mode needs at least 10 in steps of 10. For example 15 is rejected
                    // because 15 % 10 = 5, while 20 passes.
                    if (moneyLong < 10 || moneyLong % 10 != 0) {
                        ToastUtils.showLongToast(WithdrawActivity.this, "提现金额必须为10的整数倍，最低10元！");
                        return;
                    }
                    if (cash_withdraw != null && moneyLong > Double.valueOf(cash_withdraw)) {
                        ToastUtils.showLongToast(WithdrawActivity.this, "提现金额大于本次可提现金额！");
                        return;
                    }
            }

            // The code is checked only after the amount is accepted, so an empty code field is
            // reported last.
            String verify = verifyEditText.getText().toString().trim();
            if (TextUtils.isEmpty(verify)) {
                ToastUtils.showLongToast(WithdrawActivity.this, "请输入验证码");
            } else {
                // The request carries the SMS code, the amount string and a device code from
                // AppUtils.getIMEI, plus the validation pair added below.
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("smsCode", verify);
                params.put("money", money);
                params.put("deviceCode", AppUtils.getIMEI(WithdrawActivity.this));

                // A random UUID with its dashes removed gives a 32-character hex key, which
                // AppUtils.getSuger turns into the value sent with it.
                String uKey = UUID.randomUUID().toString().replace("-", "");

                String uValue = AppUtils.getSuger(uKey);

                int sugerCount = 0;
                int sugerRetryCount = 10;

                // 校验值与 key 相同时重新生成，最多重试 sugerRetryCount 次
                do {
                    // When the key and its value differ on the first pass, sugerCount jumps to 10
                    // and the loop exits after one pass. If they stay equal, a new key is
                    // generated up to 10 times, and the last pair is sent whether or not it
                    // differs.
                    if (uKey.equals(uValue)) {
                        uKey = UUID.randomUUID().toString().replace("-", "");
                        uValue = AppUtils.getSuger(uKey);

                        sugerCount++;
                    } else {
                        sugerCount = sugerRetryCount;
                    }
                } while (sugerCount < sugerRetryCount);

                params.put("validateKey", uKey);
                params.put("validateValue", uValue);

                // Posts to the endpoint chosen by the mode setup. This is the only request in the
                // class whose tgtInvalid handler does anything: it hands the message to
                // showLoginOther.
                AsyncHttpUtils.loadData(WithdrawActivity.this, ZalnolixUtil.getST(WithdrawActivity.this), url, params, new ValidateLoginCallback() {

                    @Override
                    public void tgtInvalid(String s) {
                        showLoginOther(s);
                    }

                    // 转出失败
                    @Override
                    public void failure(String content) {
                        // A failed submit shows the server text but keeps the page and the typed
                        // values, so the user can correct them and resubmit.
                        if (!isFinishing()) {
                            ToastUtils.showLongToast(WithdrawActivity.this, content);
                        }
                    }

                    // 转出成功
                    @Override
                    public void success(String s) {
                        if (!isFinishing()) {
                            BaseProtocol baseProtocol = ZalnolixUtil.fromJson(WithdrawActivity.this, s, BaseProtocol.class);
                            if (baseProtocol != null && baseProtocol.msg != null) {
                                ToastUtils.showLongToast(WithdrawActivity.this, baseProtocol.msg);
                            }

                            // The page closes only when the server reports success. The server message, if
                            // present, is the only feedback the user gets about the outcome.
                            if (baseProtocol != null && baseProtocol.success) {
                                finish();
                            }
                        }
                    }

                });

            }

        }

    }

    private void showMyPopupWindow() {

        // The popup is built once and reused. Later calls skip straight to showAtLocation with the
        // same view and listeners.
        if (hintPopupWindow == null) {
            View popuView = View.inflate(WithdrawActivity.this, R.layout.popupwindow_hint_myaccount, null);

            TextView hintTextView = (TextView) popuView.findViewById(R.id.tv_hint);

            hintTextView.setText(getResources().getString(R.string.tianfu_shuoming));

            // The popup fills the screen and is created focusable, so it takes touches and the
            // back key while shown.
            hintPopupWindow = new PopupWindow(popuView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, true);

            showPopupWindowRL = (RelativeLayout) popuView.findViewById(R.id.rl_hint);
            // When rl_hint is missing from the inflated layout, the method returns early and
            // nothing is shown on this call.
            if (showPopupWindowRL == null) {
                return;
            }

            hintPopupWindow.setOutsideTouchable(true);
            // Setting a background drawable lets the outside-touch setting dismiss the popup, and
            // 0x99000000 dims the screen with translucent black. Animation style 0 turns off the
            // show and hide animation.
            hintPopupWindow.setBackgroundDrawable(new ColorDrawable(0x99000000));
            hintPopupWindow.setAnimationStyle(0);

            hintCancelImageView = (ImageView) showPopupWindowRL.findViewById(R.id.iv_hint_cancel);
            hintCancelImageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (hintPopupWindow != null) {
                        hintPopupWindow.dismiss();
                        switch (accountType) {
                            case "1":
                                StatServiceUtils.trackCustomKVEvent(WithdrawActivity.this, "mine_pager_wealth_click", "tianfu_dialog_click_click");
                                break;
                            case "2":
                                break;
                        }
                    }
                }
            });
        }
        // Any view in the window can serve as the anchor for showAtLocation; with CENTER and zero
        // offsets the popup sits in the middle of the window.
        hintPopupWindow.showAtLocation(moneyHintTextView, Gravity.CENTER, 0, 0);
    }
}
