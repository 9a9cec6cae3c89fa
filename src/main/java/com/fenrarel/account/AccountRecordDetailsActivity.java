/*
 * Shows the details of one account record (a ledger entry, a withdrawal or a recharge) and lets an
 * unpaid Alipay recharge be paid again. onCreate reads the intent extras, builds the presenter and
 * calls requestData, which picks one of three presenter requests by defaultVaule. The presenter
 * answers through the AccountRecordDetailsView callbacks, which end the loading view and fill the
 * shared text views. The recharge and withdrawal fills also store the record code in changeCode,
 * which rePay sends to the server to get an order string. pay runs the Alipay PayTask on a worker
 * thread and hands the result string to mHandler on the main thread, which shows a toast and, on
 * success, opens MyAccountActivity.
 */
package com.fenrarel.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.fenrarel.MyAccountActivity;
import com.fenrarel.entity.AccountRecordDetailsEntity;
import com.fenrarel.entity.RechargeByAlipayEntity;
import com.fenrarel.entity.RechargeDetailsEntity;
import com.fenrarel.entity.WithdrawDepositDetailsEntity;
import com.fenrarel.pay.PayResult;
import com.fenrarel.presenter.AccountRecordDetailsPresenter;
import com.fenrarel.presenter.view.AccountRecordDetailsView;
import com.fenrarel.utils.ErrorUtils;
import com.fenrarel.utils.NumberUtils;
import com.fenrarel.utils.StatServiceUtils;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;
import com.zalnolix.view.CustomButton;
import com.zalnolix.view.LoadDataView;

import java.util.HashMap;

/**
 * 微信、支付宝充值，提现，流水详情
 */

public class AccountRecordDetailsActivity extends BaseActivity implements AccountRecordDetailsView{
    /**
     * 默认值
     */
    public static int defaultVaule;

    /**
     * Message.what value that mHandler matches to recognise a payment result posted by pay's
     * worker thread.
     */
    private final static int SDK_PAY_FLAG = 1;
    private LinearLayout llRemark;
    private TextView tvTaskState;
    private TextView tvSerialNumber;
    private TextView tvTime;
    private TextView tvTaskMoney;
    private TextView tvMoney;
    private TextView tvRemark;
    private CustomButton bt_confirm_quit;
    /**
     * Record id from the "id" extra, sent by the withdrawal and recharge requests; the ledger
     * request uses code and time instead.
     */
    private String id;
    /**
     * Read from the "state" extra with default 0; requestDetailsSuccess declares its own local
     * named state, so its color choice does not read this field.
     */
    private int state;
    private AccountRecordDetailsPresenter accountRecordDetailsPresenter;

    /**
     * code and time come from the intent and identify the ledger entry in requestDetails; both are
     * null if the extras are absent.
     */
    private String code;
    private String time;
    /**
     * 获取changeCode 支付宝支付用到
     */
    private String changeCode;
    /***************************************
     * 加载
     ***************************************/
    private LoadDataView loadDataView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_record_details_layout);
        // The load view's click listener reruns requestData, so a retry after loadError uses the
        // same defaultVaule, code, time and id as the first attempt.
        loadDataView = ZalnolixUtil.initLoadDataView(this, findViewById(R.id.ll_message),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        /**
                         * 点击重新加载
                         */
                        requestData();
                    }
                });
        // initView must run before requestData because it reads the extras the requests send and
        // sets defaultVaule, which selects the request.
        initView();
        setTopBackListener();
        setTopTitle(getString(R.string.rightmenu_item75));
        // Built before requestData; each request method skips its call when the presenter is null.
        accountRecordDetailsPresenter = new AccountRecordDetailsPresenter(this);
        if (loadDataView != null) {
            loadDataView.loadStart();
        }
        /**
         *  请求网络
         *  1--请求流水详情
         *  2--提现记录详情
         *  3--充值记录详情
         */
        requestData();
    }

    /**
     * 请求数据
     */
    private void requestData(){
        // Any value other than 1, 2 or 3, including the default 0, sends no request, so after
        // loadStart the load view gets neither loadSuccess nor loadError.
        switch (defaultVaule) {
            case 1:
                requestDetails();
                break;
            case 2:
                requestWithdrawRecord();
                break;
            case 3:
                requestRechargeDetails();
                break;
        }

    }
    /**
     * Reads the intent extras first, then binds the views; when getIntent is null, code, time and
     * id stay null and state stays 0.
     */
    private void initView() {
        if (getIntent() != null) {
            code = getIntent().getStringExtra("code");
            time = getIntent().getStringExtra("time");
            state = getIntent().getIntExtra("state", 0);
            // Because defaultVaule is static, the extra is read only while the field is still 0; a
            // nonzero value left by an earlier launch or set by other code before start is kept
            // and the extra is ignored.
            if (defaultVaule == 0) {
                defaultVaule = getIntent().getIntExtra("defaultVaule", 0);
            }
            id = getIntent().getStringExtra("id");
        }

        llRemark = (LinearLayout) findViewById(R.id.llRemark);

        tvTaskState = (TextView) findViewById(R.id.tvTaskState);
        // The status label starts hidden and is shown only by a matched status case in the
        // recharge or withdrawal fill; an unknown status leaves it hidden.
        tvTaskState.setVisibility(View.GONE);

        tvSerialNumber = (TextView) findViewById(R.id.tv_serial_number);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvTaskMoney = (TextView) findViewById(R.id.tv_task_money);

        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvRemark = (TextView) findViewById(R.id.tv_remark);

        bt_confirm_quit = (CustomButton) findViewById(R.id.bt_confirm_quit);
        // The re-pay button stays hidden unless fillRechargeData sees status 0 with payment_type
        // 1, and that same pass sets changeCode, so the button is never visible before changeCode
        // holds the record code.
        bt_confirm_quit.setVisibility(View.GONE);

        bt_confirm_quit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tap starts the server request first and logs the statistics event right
                // after, without waiting for the request to finish.
                rePay();
                StatServiceUtils.trackCustomKVEvent(AccountRecordDetailsActivity.this, "mine_pager_balance_click",
                        "recharge_record_details_pager_pay_click");
            }
        });
    }

    /**
     * 支付宝充值
     */
    private void rePay() {
        // The only parameter is changeCode, the record code stored by the fill methods.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("changeCode", changeCode);
        // The server answers with JSON whose order_info string is handed to pay; tgtInvalid in
        // this callback does nothing.
        AsyncHttpUtils.loadData(this,ZalnolixUtil.getST(this),
                "https://api.payapp.example/v2/user/again-alipay-recharge", map, new ValidateLoginCallback() {

                    @Override
                    public void tgtInvalid(String message) {
                    }

                    @Override
                    public void failure(String message) {
                        // isFinishing keeps the callback from dismissing a dialog or showing a
                        // toast once the activity has begun to close while the request was in
                        // flight.
                        if (!isFinishing()) {
                            dialogDismiss();
                            ToastUtils.showLongToast(AccountRecordDetailsActivity.this, message);
                        }
                    }

                    @Override
                    public void success(String content) {
                        if (!isFinishing()) {
                            dialogDismiss();
                            RechargeByAlipayEntity payEntity = ZalnolixUtil.fromJson(AccountRecordDetailsActivity.this, content,
                                    RechargeByAlipayEntity.class);
                            // A response that fails to parse or lacks order_info ends here without
                            // a toast, with the dialog already dismissed.
                            if(payEntity != null && payEntity.getOrder_info()!= null) {
                                pay(payEntity.getOrder_info());
                            }
                        }
                    }
                });

    }

    /**
     * 支付宝
     *
     * @param orderInfo
     */
    private void pay(String orderInfo) {
        // payInfo is a final local so the anonymous Runnable can capture it.
        final String payInfo = orderInfo;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(AccountRecordDetailsActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);

                // Views cannot be updated from the worker thread, so the result string travels in
                // a Message to mHandler, which was created with the activity and so runs
                // handleMessage on the main thread.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    // PayResult parses the raw string returned by PayTask, and only its
                    // resultStatus is used to pick one of three toasts.
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付result，最终支付的结果以服务端的异步通知为准，因此APP不会过多处理
                     */
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(AccountRecordDetailsActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // Only status "9000" reaches here; "8000" and every other status show a
                        // toast and stay on this screen.
                        onPaySuccess();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(AccountRecordDetailsActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(AccountRecordDetailsActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 流水详情数据
     */
    private void requestDetails() {
        if (accountRecordDetailsPresenter != null) {
            // The login token comes from the "basic_st" preference. rePay gets its token from
            // ZalnolixUtil.getST instead.
            String st = PreferenceUtils.getPrefString(this, "basic_st", "");
            // Ledger details are keyed by code and time from the intent, not by id.
            accountRecordDetailsPresenter.requestRecordDetails(this, st, code, time);
        }
    }

    /**
     * 充值详情数据
     */
    private void requestRechargeDetails() {
        if (accountRecordDetailsPresenter != null) {
            String st = PreferenceUtils.getPrefString(this, "basic_st", "");
            // Recharge and withdrawal details are both keyed by id, and each result returns
            // through the matching success or failure callback.
            accountRecordDetailsPresenter.requestRecharge(this, st, id);
        }
    }

    /**
     * 提现详情数据
     */
    private void requestWithdrawRecord() {
        if (accountRecordDetailsPresenter != null) {
            String st = PreferenceUtils.getPrefString(this, "basic_st", "");
            accountRecordDetailsPresenter.requestWithdraw(this, st, id);
        }
    }

    @Override
    public void requestDetailsSuccess(String content) {
        if (loadDataView != null) {
            loadDataView.loadSuccess();
        }
        // loadSuccess has already run, so an empty body still ends the loading state, then shows a
        // data-error toast and leaves the views unfilled.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showLongToast(AccountRecordDetailsActivity.this, "数据错误...");
        } else {
            AccountRecordDetailsEntity accountRecordDetailsEntity = null;
            try {
                // A parse exception is uploaded along with the raw content and leaves the entity
                // null, so control falls to the parse-error toast below.
                accountRecordDetailsEntity = TempData.getGson()
                        .fromJson(content, AccountRecordDetailsEntity.class);
            } catch(Exception e) {
                ErrorUtils.uploadException(AccountRecordDetailsActivity.this, content, e);
            }

            if (accountRecordDetailsEntity != null) {
                // The local state is set to 1, so the first branch applies and the label gets
                // textcolor_0eb472; the label itself stays hidden on this path, as nothing here
                // makes it visible.
                int state = 1;
                if (state == 1) {
                    tvTaskState.setTextColor(getResources().getColor(R.color.textcolor_0eb472));
                } else if (state == 2) {
                    tvTaskState.setTextColor(getResources().getColor(R.color.textcolor_ff6600));
                } else {
                    tvTaskState.setTextColor(getResources().getColor(R.color.textcolor_f64747));
                }
                tvSerialNumber.setText(accountRecordDetailsEntity.code);
                tvTime.setText(accountRecordDetailsEntity.time);
                tvTaskMoney.setText(accountRecordDetailsEntity.title);
                // A negative amount is shown as formatted in the green color, while zero or
                // positive is red with a "+" prefix; for example 12.5 shows as "+" followed by
                // formatDouble(12.5), and 0.0 also gets the "+".
                if (accountRecordDetailsEntity.amount < 0.0) {
                    tvMoney.setTextColor(getResources().getColor(R.color.textcolor_0eb472));
                    tvMoney.setText(NumberUtils.formatDouble(accountRecordDetailsEntity.amount));
                } else {
                    tvMoney.setTextColor(getResources().getColor(R.color.textcolor_f64747));
                    tvMoney.setText("+" + NumberUtils.formatDouble(accountRecordDetailsEntity.amount));
                }

                // The remark row is hidden for a null or empty remark and shown with the text
                // otherwise; both fill methods use the same rule.
                if (TextUtils.isEmpty(accountRecordDetailsEntity.remark)) {
                    llRemark.setVisibility(View.GONE);
                } else {
                    tvRemark.setText(accountRecordDetailsEntity.remark);
                    llRemark.setVisibility(View.VISIBLE);
                }
            } else {
                ToastUtils.showLongToast(AccountRecordDetailsActivity.this, "解析错误...");
            }
        }
    }

    @Override
    public void requestDetailsFailure(String message) {
        // Each of the three failure callbacks switches the load view to its error state, whose
        // click listener retries through requestData, and shows the server message.
        if (loadDataView != null) {
            loadDataView.loadError();
        }
        ToastUtils.showLongToast(AccountRecordDetailsActivity.this, message);
    }

    @Override
    public void requestWithdrawSuccess(String content) {
        if (loadDataView != null) {
            loadDataView.loadSuccess();
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showLongToast(AccountRecordDetailsActivity.this, "数据错误...");
        } else {
            fillWithdrawDepositData(content);
        }
    }

    @Override
    public void requestWithdrawFailure(String message) {
        if (loadDataView != null) {
            loadDataView.loadError();
        }
        ToastUtils.showLongToast(AccountRecordDetailsActivity.this, message);
    }

    @Override
    public void requestRechargeSuccess(String content) {
        if (loadDataView != null) {
            loadDataView.loadSuccess();
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showLongToast(AccountRecordDetailsActivity.this, "数据错误...");
        } else {
            fillRechargeData(content);
        }
    }

    @Override
    public void requestRechargeFailure(String message) {
        if (loadDataView != null) {
            loadDataView.loadError();
        }
        ToastUtils.showLongToast(AccountRecordDetailsActivity.this, message);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void tgtInvalid(String message) {
        // showLoginOther comes from BaseActivity and receives the message when the presenter
        // reports an invalid login token.
        showLoginOther(message);
    }

    /**
     * Parses the recharge JSON through ZalnolixUtil.fromJson; a null result shows the parse-error
     * toast and leaves changeCode and the views unchanged.
     */
    private void fillRechargeData(String content) {
        RechargeDetailsEntity rechargeDetailsEntity = ZalnolixUtil.fromJson(this, content,
                RechargeDetailsEntity.class);
        if (rechargeDetailsEntity != null) {
            if (rechargeDetailsEntity.status != null) {
                // The status arrives as a string; a non-numeric value makes parseInt throw
                // NumberFormatException, which is not caught here, while a null status skips the
                // switch and the other fields are still filled.
                int status = Integer.parseInt(rechargeDetailsEntity.status);
                switch (status) {

                    case 0:
                        // 未支付
                        if (rechargeDetailsEntity.payment_type == 1) {
                            bt_confirm_quit.setVisibility(View.VISIBLE);
                        }
                        tvTaskState.setText(getString(R.string.rightmenu_item83));
                        tvTaskState.setTextColor(
                                getResources().getColor(R.color.textcolor_ff6600));
                        tvTaskState.setVisibility(View.VISIBLE);
                        // Only the unpaid case recolors the amount; other statuses keep the amount
                        // view's color from the layout.
                        tvMoney.setTextColor(getResources().getColor(R.color.textcolor_ff6600));
                        break;
                    case 1:
                        // 支付成功
                        tvTaskState.setText(getString(R.string.rightmenu_item84));
                        tvTaskState.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        // 取消支付
                        tvTaskState.setText(getString(R.string.rightmenu_item85));
                        tvTaskState.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        // 支付失败
                        tvTaskState.setText(getString(R.string.rightmenu_item86));
                        tvTaskState.setVisibility(View.VISIBLE);
                        break;
                }
            }

            // changeCode is taken from the record code whatever the status, and it is the value
            // rePay sends back to the server.
            changeCode = rechargeDetailsEntity.code;

            tvSerialNumber.setText(rechargeDetailsEntity.code);
            tvTime.setText(rechargeDetailsEntity.time);
            // status_name goes into the view named for task money, so that row shows the status
            // description.
            tvTaskMoney.setText(rechargeDetailsEntity.status_name);
            tvMoney.setText(NumberUtils.formatDouble(rechargeDetailsEntity.amount));
            if (TextUtils.isEmpty(rechargeDetailsEntity.remark)) {
                llRemark.setVisibility(View.GONE);
            } else {
                tvRemark.setText(rechargeDetailsEntity.remark);
                llRemark.setVisibility(View.VISIBLE);
            }
        } else {
            ToastUtils.showLongToast(AccountRecordDetailsActivity.this, "解析错误...");
        }
    }

    /***
     * 填充提现数据
     * @param content 提现详情
     */
    private void fillWithdrawDepositData(String content) {
        // ZalnolixUtil.fromJson returning null leads to the parse-error toast at the end.
        WithdrawDepositDetailsEntity withdrawDepositDetailsEntity = ZalnolixUtil.fromJson(this,
                content, WithdrawDepositDetailsEntity.class);
        if (withdrawDepositDetailsEntity != null) {
            if (withdrawDepositDetailsEntity.status != null) {
                // Same parsing as for recharges: statuses 0 to 12 each set their own string
                // resource and show the label, and any other number leaves it hidden.
                int status = Integer.parseInt(withdrawDepositDetailsEntity.status);
                switch (status) {
                    case 0:
                        // 申请中
                        tvTaskState.setText(getString(R.string.rightmenu_item87));
                        tvTaskState.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        // 待审核
                        tvTaskState.setText(getString(R.string.rightmenu_item88));
                        tvTaskState.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        // 申请成功
                        tvTaskState.setText(getString(R.string.rightmenu_item89));
                        tvTaskState.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        // 申请失败
                        tvTaskState.setText(getString(R.string.rightmenu_item90));
                        tvTaskState.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        // 受理中
                        tvTaskState.setText(getString(R.string.rightmenu_item91));
                        tvTaskState.setVisibility(View.VISIBLE);

                        break;
                    case 5:
                        // 受理中
                        tvTaskState.setText(getString(R.string.rightmenu_item92));
                        tvTaskState.setVisibility(View.VISIBLE);

                        break;
                    case 6:
                        // 受理中
                        tvTaskState.setText(getString(R.string.rightmenu_item93));
                        tvTaskState.setVisibility(View.VISIBLE);

                        break;
                    case 7:
                        // 受理中
                        tvTaskState.setText(getString(R.string.rightmenu_item94));
                        tvTaskState.setVisibility(View.VISIBLE);

                        break;
                    case 8:
                        // 受理中
                        tvTaskState.setText(getString(R.string.rightmenu_item95));
                        tvTaskState.setVisibility(View.VISIBLE);

                        break;
                    case 9:
                        // 提现成功
                        tvTaskState.setText(getString(R.string.rightmenu_item96));
                        tvTaskState.setVisibility(View.VISIBLE);

                        break;
                    case 10:
                        // 提现失败
                        tvTaskState.setText(getString(R.string.rightmenu_item97));
                        tvTaskState.setVisibility(View.VISIBLE);

                        break;
                    case 11:
//                        已拒绝
                        tvTaskState.setText(getString(R.string.rightmenu_item98));
                        tvTaskState.setVisibility(View.VISIBLE);
                        break;
                    case 12:
//                        人工审核
                        tvTaskState.setText(getString(R.string.rightmenu_item99));
                        tvTaskState.setVisibility(View.VISIBLE);
                        break;
                }
            }

            tvSerialNumber.setText(withdrawDepositDetailsEntity.code);
            tvTime.setText(withdrawDepositDetailsEntity.time);
            tvTaskMoney.setText(withdrawDepositDetailsEntity.statusName);
            tvMoney.setText(NumberUtils.formatDouble(withdrawDepositDetailsEntity.amount));
            // The withdrawal code is stored as well, though the re-pay button is never made
            // visible on this path.
            changeCode = withdrawDepositDetailsEntity.code;

            if (TextUtils.isEmpty(withdrawDepositDetailsEntity.remark)) {
                llRemark.setVisibility(View.GONE);
            } else {
                tvRemark.setText(withdrawDepositDetailsEntity.remark);
                llRemark.setVisibility(View.VISIBLE);
            }
        } else {
            ToastUtils.showLongToast(AccountRecordDetailsActivity.this, "解析错误...");
        }
    }

    /**
     * 支付成功后MyAccountActivity中请求数据
     */
    private void onPaySuccess() {
        // A plain intent with no extras or flags; MyAccountActivity opens on top and this screen
        // is not finished.
        Intent intent = new Intent(AccountRecordDetailsActivity.this, MyAccountActivity.class);
        startActivity(intent);
    }
}
